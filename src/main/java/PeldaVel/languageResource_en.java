/*
 * Maps Japanese interface text to English through a fixed table. lang returns the English entry
 * for a known Japanese string and the string itself otherwise, so unlisted text stays in Japanese.
 */
package PeldaVel;

import java.util.HashMap;
import java.util.Map;

public class languageResource_en {
	/*
	 * テーブルの構成
	 * KEY=日本語表記
	 * Value=英語表記
	 */
	@SuppressWarnings("serial")
		Map<String,String> map = new HashMap<String, String>() {{ 
		// Double-brace initialization makes an anonymous HashMap subclass, hence the serial
		// warning suppression; the table is filled again for every new instance.
		put("縦", "Vertical"); 
		put("横", "Horizontal"); 
		put("ピクセル", "pixel"); 
		put("パーセント", "percent"); 
		put("確認", "Confirm"); 
		// Lookup is by exact string, so callers must pass the same characters, including
		// full-width punctuation, or the Japanese text comes back unchanged.
		put("分割、トリミング、画像補正などの設定は、画像ごとに個別の設定値を使います。"
				, "Use individual setting values for each image (split, trimming, image correction, etc.)."); 
		put("分割、トリミング、画像補正などの設定は、全画像に共通の設定を使います。現在の設定がすべての画像に適用されます。"
				, "Use common settings to all images. The current setting will be applied to all images.");
		put("プログラムを終了します。", "Exit the program.");
		put("エラー：入力フォルダが未定義です。「フォルダ設定」画面で入力してください。", "Error: Input folder is undefined. Please input on [Folder Settings] screen.");
		put("エラー：入力フォルダ名が空白です。「フォルダ設定」画面で入力してください。", "Error: Input folder is empty. Please input on [Folder Settings] screen.");
		put("エラー：入力フォルダは存在しません。「フォルダ設定」画面で修正してください。", "Error: Input folder does not exist. Please input on [Folder Settings] screen.");
		put("エラー：出力フォルダが未定義です。「フォルダ設定」画面で入力してください。", "Error: Output folder is undefined. Please input on [Folder Settings] screen.");
		put("エラー：出力フォルダ名が空白です。「フォルダ設定」画面で入力してください。", "Error: Output folder is empty. Please input on [Folder Settings] screen.");
		put("[ログ]ログ出力先フォルダが未定義です。「ログ」画面で入力してください。", "[Log] Log output folder is undefined. Please input on [Log] screen.");
		put("[ログ]ログ出力先フォルダ名が空白です。「ログ」画面で入力してください。", "[Log] Log output folder is empty. Please input on [Log] screen.");
		put("[ログ]ログ出力先フォルダは存在しません。「ログ」画面で修正してください。", "[Log] Log output folder is not exist. Please input on [Log] screen.");
		put("[ログ]ログ出力先フォルダはフォルダではありません。「ログ」画面で修正してください。", "[Log] Log output folder is not a folder. Please input on [Log] screen.");
		put("エラー：処理の対象となるファイルがありません。", "Error: There is no file to be processed.");
		put("パラメーター", "Parameter"); 
		put("基本パラメーター", "Basic Parameters");
		put("基本設定", "Basics");
		put("画像分割設定", "Image split settings");
		put("画像結合設定", "Image join settings");
		put("その他の設定", "Other settings");
		put("ログ", "Log");
		put("アプリケーションウインドウ表示位置", "Application window position");
		put("選択", "Select");
		put("処理を中断します。", "Process is interrupted.");
		put("入力フォルダを選択してください", "Select input folder");
		put("出力フォルダを選択してください", "Select output folder");
		put("エラー", "Error");
		// The embedded newlines are part of the key and must match the caller's text.
		put("新しいバージョンのチェックに失敗しました。\n今後チェックは中止しますか？\n(設定画面でもチェックのON/OFFが可能です)\n"
		  , "Failed to check the new version. \nWill you stop checking in the future?\n(You can also turn on / off the check on the setting screen)\n");
		put("新しいバージョンがあります。ダウンロードページを開きますか？", "There is a new version. Open the download page?");
	}};

	public String lang(String bkey) {
		// Keys absent from the table fall through to the original text, including null, which
		// HashMap accepts as a key.
		if (map.containsKey(bkey)==false) {
			//無い場合は、そのまま返す。
			return bkey;
		} else {
			return map.get(bkey);
		}
	}
}

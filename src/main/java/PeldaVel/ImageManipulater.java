/*
 * Builds new JavaFX images pixel by pixel from a source image's ARGB values, and also draws images
 * rotated onto a canvas. The pixel methods cover grayscale, contrast and brightness, 90 and 180
 * degree turns, and joining two images over a solid background. Each pixel method reads through
 * the source's PixelReader and writes through a fresh WritableImage's PixelWriter, so the source
 * is not written to. JoinImage places each input through the private DrawImageOnImage.
 * drawRotatedImage wraps the private gcrotate in save and restore so the rotation does not outlast
 * the draw.
 */
package PeldaVel;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.transform.Rotate;

public class ImageManipulater {
	 private void gcrotate(GraphicsContext gc,double rot,double px,double py){
		  // The angle is in degrees around the pivot (px, py) in canvas coordinates; setTransform
		  // replaces whatever transform the context already had instead of combining with it.
		  Rotate r = new Rotate(rot,px ,py);
		  gc.setTransform(r.getMxx(), r.getMyx(), r.getMxy(), r.getMyy(), r.getTx(), r.getTy());
	}

	private static int Clip255(int v) {
		int t = v;
		t = (255 < t) ? 255 : t;
		t = (t < 0) ? 0 : t;
		return t;
	}
	/**
	 * Copies every source pixel, alpha included, onto the target shifted by (sx, sy), overwriting
	 * what is there with no blending; pixels that land outside the target are skipped, so negative
	 * or large offsets just crop the image.
	 */
	private static void DrawImageOnImage(PixelWriter wr
										,int wr_width, int wr_height
										, Image oriimg
										, int sx, int sy) {

		int img_w=(int)oriimg.getWidth();
		int img_h=(int)oriimg.getHeight();
		PixelReader pr=oriimg.getPixelReader();
		for (int x=0;x<img_w;x++) {
			for (int y=0;y<img_h;y++) {
				int pixcolor=pr.getArgb(x, y);
	
				int pwx=x+sx,pwy=y+sy;
				if ((0 <= pwx) && (pwx < wr_width)
				  &&(0 <= pwy) && (pwy < wr_height)) {
					wr.setArgb(pwx, pwy, pixcolor);
				}
			}
		}
	}
	public void drawRotatedImage(GraphicsContext gc
			, Image tex
			, double rot, double x, double y, double w, double h) {
	   gc.save(); 
	   // Pivoting on the centre of the destination rectangle makes the image turn in place rather
	   // than swing around the canvas origin.
	   gcrotate(gc,rot,x+w/2,y+h/2); 
	   gc.drawImage(tex,x,y,w,h);
	   gc.restore();
	}
	
	public Image imageConvertGrayscale (Image oriimg){
		PixelReader pr=oriimg.getPixelReader();
		int img_wd=(int)oriimg.getWidth();
		int img_ht=(int)oriimg.getHeight();
		// WritableImage will not accept a zero width or height, so an empty source is returned as
		// is instead of a new image.
		if ((1<=img_wd) && (1<=img_ht)) {
			WritableImage wrImage=new WritableImage(img_wd, img_ht);
			PixelWriter pw=wrImage.getPixelWriter();
			for (int x=0;x<img_wd;x++) {
				for (int y=0;y<img_ht;y++){
					int pixcolor=pr.getArgb(x, y);
					int r=(pixcolor>>16) & 0xff;
					int g=(pixcolor>>8) & 0xff;
					int b=pixcolor & 0xff;
					// Weighted luminance scaled down and offset, e.g. r=g=b=120 gives 120/3*2.5+10
					// = 110.
					int colr=(int)((r*0.2126+g*0.7152+b*0.0722)/3.0*2.5+10);
					colr=255-Clip255(colr);
					// With level 110, colr is 145 (0x919191); negating that packed value gives
					// 0xFF6E6E6F, an opaque pixel with channels 110, 110, 111.
					pixcolor=-((colr<<16)+(colr<<8)+colr);
					pw.setArgb(x, y, pixcolor);
				}
			}
			return wrImage;
		} else {
			return oriimg;
		}
	}
	public Image imageConvertContrast (Image oriimg, double contrast, double bright){
		PixelReader pr=oriimg.getPixelReader();
		//コントラスト調整値を設定
		double magnification=259.0*(contrast+255.0)/(255.0*(259.0-contrast));
		
		int img_wd=(int)oriimg.getWidth();
		int img_ht=(int)oriimg.getHeight();
		if ((1<=img_wd) && (1<=img_ht)) {
			WritableImage wrImage=new WritableImage(img_wd, img_ht);
			PixelWriter pw=wrImage.getPixelWriter();
			for (int x=0;x<img_wd;x++) {
				for (int y=0;y<img_ht;y++){
					int pixcolor=pr.getArgb(x, y);
					int a=(pixcolor>>24) & 0xff;
					int r=(pixcolor>>16) & 0xff;
					int g=(pixcolor>>8) & 0xff;
					int b=pixcolor & 0xff;
					// Each channel is stretched around mid-grey 128 and shifted by bright, then
					// clipped; the factor is 1 at contrast 0, about 2.97 at contrast 128 (so 150
					// becomes about 193), and grows without bound as contrast nears 259.
					r=Clip255((int)(magnification*(r-128.0)+128.0+bright));
					g=Clip255((int)(magnification*(g-128.0)+128.0+bright));
					b=Clip255((int)(magnification*(b-128.0)+128.0+bright));

					// Alpha is carried over from the source unchanged.
					pixcolor=(a<<24)+(r<<16)+(g<<8)+b;
					pw.setArgb(x, y, pixcolor);
				}
			}
			return wrImage;
		} else {
			return oriimg;
		}
	}
	public Image rotateImage90(Image oriimg, boolean bClockwise){
		PixelReader pr=oriimg.getPixelReader();
		int img_wd=(int)oriimg.getWidth();
		int img_ht=(int)oriimg.getHeight();
		// Width and height swap because a quarter turn lays columns out as rows.
		WritableImage wrImage=new WritableImage(img_ht, img_wd);
		PixelWriter pw=wrImage.getPixelWriter();


		
		for (int y=0;y<img_ht;y++) {
			for (int x=0;x<img_wd;x++){
				int pixcolor=pr.getArgb(x, y);
				if (bClockwise) {
					// Clockwise: source (x, y) goes to (h-1-y, x); for a 4x2 image the top-left
					// pixel ends at (1, 0), the top-right corner.
					pw.setArgb(img_ht-y-1, x, pixcolor);
				} else {
					// Counter-clockwise: source (x, y) goes to (y, w-1-x); for a 4x2 image the
					// top-left pixel ends at (0, 3), the bottom-left corner.
					pw.setArgb(y, img_wd-x-1, pixcolor);
				}
			}
		}
		return wrImage;	
	}
	public Image rotateImage180(Image oriimg){
		PixelReader pr=oriimg.getPixelReader();
		int img_wd=(int)oriimg.getWidth();
		int img_ht=(int)oriimg.getHeight();
		WritableImage wrImage=new WritableImage(img_wd, img_ht);
		PixelWriter pw=wrImage.getPixelWriter();
		for (int y=0;y<img_ht;y++) {
			for (int x=0;x<img_wd;x++){
				int pixcolor=pr.getArgb(x, y);

				// Mirroring both axes turns (0, 0) into (w-1, h-1).
				pw.setArgb(img_wd-x-1, img_ht-y-1, pixcolor);
			}
		}
		return wrImage;	
	}

	public Image JoinImage(Image oriimg_1, int arr0_px, int arr0_py
						 , Image oriimg_2, int arr1_px, int arr1_py
						 , int exportedimg_w, int exportedimg_h
						 , int bgc_r, int bgc_g, int bgc_b
						 ,boolean linkOrder){
		//----- ベースの空イメージ生成
		WritableImage wrImage=new WritableImage(exportedimg_w, exportedimg_h);
		PixelWriter pw=wrImage.getPixelWriter();
		// Opaque background built from channels expected in 0 to 255.
		int filling_colorcode=0xff000000+(bgc_r<<16)+(bgc_g<<8)+bgc_b;
		for (int x=0;x<exportedimg_w;x++) {
			for (int y=0;y<exportedimg_h;y++) {
				pw.setArgb(x, y, filling_colorcode);
			}
		}



		//----- データの書き込み(後から描いた画像が上になる)
		if (linkOrder==false) {
			// The image drawn second overwrites the first where they overlap, so linkOrder false
			// puts the second image on top and true puts the first on top.
			DrawImageOnImage(pw, exportedimg_w, exportedimg_h, oriimg_1, arr0_px, arr0_py);
			DrawImageOnImage(pw, exportedimg_w, exportedimg_h, oriimg_2, arr1_px, arr1_py);
		} else {
			DrawImageOnImage(pw, exportedimg_w, exportedimg_h, oriimg_2, arr1_px, arr1_py);
			DrawImageOnImage(pw, exportedimg_w, exportedimg_h, oriimg_1, arr0_px, arr0_py);
		}
		
		return wrImage;
	}
}

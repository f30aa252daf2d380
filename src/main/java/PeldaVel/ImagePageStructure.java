/*
 * Holds one page image and its processing settings. Path, name, date, size, selection, pixel
 * format and real dimensions are lazily created JavaFX properties, and split, rotation, margins,
 * slant, grayscale, contrast, brightness and join settings are plain fields. SetimagePath also
 * derives SORTKEY from the file name, and compareTo orders entries by that key. LoadImage decodes
 * the file once to record its real size and pixel format, then again as a thumbnail shown through
 * an ImageView. WriteItemEntry and ReadItemEntry save and restore the path, selection and settings
 * as one pipe-separated line, using the same field order.
 */
package PeldaVel;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;

/**
 * Natural ordering compares SORTKEY, so sorting a list of these orders pages by file name without
 * directory or extension.
 */
public class ImagePageStructure implements Comparable<ImagePageStructure>     // ImagePageStructure.java
   {

   /**
    * When true, LoadImage also prints a success line for each of its two reads. Errors are printed
    * either way.
    */
   private final static boolean DEBUG = false;
    
    /**
     * MAX_WIDTH and MAX_HEIGHT bound the size at which LoadImage decodes the thumbnail, so a large
     * scan is never held in memory at full size.
     */
    private final static double MAX_WIDTH = 100;
    private final static double MAX_HEIGHT = 100;
    /**
     * The display bounds apply to the ImageView's fit size on the longer side, separately from the
     * decode bounds above.
     */
    private final static double DISP_MAX_WIDTH = 100;
    private final static double DISP_MAX_HEIGHT = 100;
    
    /**
     * Each property field stays null until its xxxProperty() accessor first runs. Code inside the
     * class goes through those accessors, never through the raw field.
     */
    private IntegerProperty  imageNum = null;
    private StringProperty   imagePath = null;
    private StringProperty   imageType = null;
    private BooleanProperty  selected = null;
    private StringProperty   imageName = null;
    private StringProperty   imageDate = null;
    private LongProperty     imageSize = null;
    private StringProperty   pixelFormat = null;
    
    /**
     * SORTKEY is set from the path by SetimagePath, or directly by SetSORTKEY. compareTo needs it
     * non-null on both sides.
     */
    private String SORTKEY = null;
    /**
     * ADDTIME is stored and saved as the first field of an entry line, but nothing here sets it
     * from a clock.
     */
    private long   ADDTIME = 0;

    private LongProperty     pageImageWidth = null;
    private LongProperty     pageImageHeight = null;
    
    /**
     * pageImage is the scaled thumbnail, not the full image. Real dimensions are kept in
     * pageImageWidth and pageImageHeight.
     */
    private Image pageImage = null;
    private ImageView pageImageView = null;

    private boolean matchOldImage = false;          // New Image
    
    private boolean IMAGE_SPLIT_DO = true;          // Split the image
    private int  IMAGE_SPLIT_DIR = 0;               // Split direction (0..3), -1 when not set
    private int  IMAGE_PREROTATE_DIR = 0;           // 0:No rotatation    1:RstateL,90  2:RstateR,270  3:180 turn
    private double IMAGE_MARGIN_LEFT = 0.0;         // left    in pixels
    private double IMAGE_MARGIN_RIGHT = 0.0;        // right   in pixels
    private double IMAGE_MARGIN_TOP = 0.0;          // top     in pixels
    private double IMAGE_MARGIN_BOTTOM = 0.0;       // bottom  in pixels
    private double IMAGE_MARGIN_CENTER = 0.0;       // center  in relative %  
    private double IMAGE_MARGIN_COFFSET = 0.0;      // center  in pixels 
    private int    IMAGE_MARGIN_FORMAT = 0;         // Coordinate format (0..1)
    private double IMAGE_SLANT_CORRECT = 0.0;       // Slant angle (clockwise)
    private boolean IMAGE_SLANT_BGWHITE = true;     // Slant angle empty area is white
    private boolean IMAGE_TO_GRAYSCALE = false;     // Convert to grayscale
    private double IMAGE_CONTRAST = 0.0;            // Adjust contrast (0.0=unchanged)  
    private double IMAGE_BRIGHTNESS  = 0.0;         // Adjust brightness(0.0=unchanged)
    private int    IMAGE_JOIN_DIR = 0;              // 0:none ,1:right,2:left,3:bottom,4:top
    private int    IMAGE_JOIN_OFFSET = 0;           // page offset 
    private int    IMAGE_JOIN_ADJUST = 0;           // adjust intensity
    private boolean IMAGE_JOIN_OVERRIDE = true;     // override striping

    // Initialize 
    public ImagePageStructure() 
       {
        // Calling each accessor also creates its property, so these properties exist after
        // construction. imageNum and the two page dimensions are created later, on first use.
        imagePathProperty().set(null);
        imageTypeProperty().set(null);
        // New entries start selected.
        selectedProperty().set(true);
        imageNameProperty().set(null);
        imageDateProperty().set(null);
        imageSizeProperty().set(0);
        pixelFormatProperty().set(null);
        
        pageImage = null;
        
        SORTKEY = null;
        ADDTIME = 0;
        
        IMAGE_SPLIT_DO   = true;
        // -1 is outside the 0..3 range that SetIMAGE_SPLIT_DIR accepts. Only this constructor,
        // ReadItemEntry or a failed getInt can leave it at -1, and CopyFrom cannot copy it over
        // another value.
        IMAGE_SPLIT_DIR  = -1;       // none
        
        IMAGE_PREROTATE_DIR = 0;     // none

        IMAGE_MARGIN_LEFT = 0.0;     // Not measured yet
        IMAGE_MARGIN_RIGHT = 0.0;
        IMAGE_MARGIN_TOP = 0.0;
        IMAGE_MARGIN_BOTTOM = 0.0;
        IMAGE_MARGIN_CENTER = 0.0;
        IMAGE_MARGIN_COFFSET = 0.0;  
        IMAGE_MARGIN_FORMAT =0;
        
        IMAGE_SLANT_CORRECT = 0.0;
        IMAGE_SLANT_BGWHITE = true;
        
        IMAGE_TO_GRAYSCALE = false;
        IMAGE_CONTRAST = 0.0;          // unchanged
        IMAGE_BRIGHTNESS = 0.0;        // unchanged
        
        IMAGE_JOIN_DIR = 0;
        IMAGE_JOIN_OFFSET = 0;
        IMAGE_JOIN_ADJUST = 0;
        IMAGE_JOIN_OVERRIDE = true;

        matchOldImage = false;
       }
    
    /**
     * Copies every property and setting through the public setters, so range checks apply. An
     * out-of-range source value, such as a split direction of -1, leaves this object's own value
     * unchanged. The thumbnail, its ImageView, ADDTIME and matchOldImage are not copied.
     */
    public void CopyFrom(ImagePageStructure srcData)
       {
        SetimageNum(srcData.imageNum());
        // SORTKEY is recomputed here from the copied path. The source path must therefore be
        // non-null, because GetFileName calls replace on it.
        SetimagePath(srcData.imagePath());
        SetimageType(srcData.imageType());
        Setselected(srcData.selected());
        SetimageName(srcData.imageName());
        SetimageDate(srcData.imageDate());
        SetimageSize(srcData.imageSize());

        SetpageImageWidth(srcData.pageImageWidth());
        SetpageImageHeight(srcData.pageImageHeight());
        SetpixelFormat(srcData.pixelFormat());
        
        SetIMAGE_SPLIT_DO(srcData.IMAGE_SPLIT_DO());
        SetIMAGE_SPLIT_DIR(srcData.IMAGE_SPLIT_DIR());
        
        SetIMAGE_PREROTATE_DIR(srcData.IMAGE_PREROTATE_DIR());
       
        SetIMAGE_MARGIN_LEFT(srcData.IMAGE_MARGIN_LEFT());
        SetIMAGE_MARGIN_RIGHT(srcData.IMAGE_MARGIN_RIGHT());
       
        SetIMAGE_MARGIN_TOP(srcData.IMAGE_MARGIN_TOP());
        SetIMAGE_MARGIN_BOTTOM(srcData.IMAGE_MARGIN_BOTTOM());
       
        SetIMAGE_MARGIN_CENTER(srcData.IMAGE_MARGIN_CENTER());  
        SetIMAGE_MARGIN_COFFSET(srcData.IMAGE_MARGIN_COFFSET());  
        SetIMAGE_MARGIN_FORMAT(srcData.IMAGE_MARGIN_FORMAT());  

        SetIMAGE_SLANT_CORRECT(srcData.IMAGE_SLANT_CORRECT());
        SetIMAGE_SLANT_BGWHITE(srcData.IMAGE_SLANT_BGWHITE());
        
        SetIMAGE_TO_GRAYSCALE(srcData.IMAGE_TO_GRAYSCALE());
        SetIMAGE_CONTRAST(srcData.IMAGE_CONTRAST());
        SetIMAGE_BRIGHTNESS(srcData.IMAGE_BRIGHTNESS());
        
        SetIMAGE_JOIN_DIR(srcData.IMAGE_JOIN_DIR());
        SetIMAGE_JOIN_OFFSET(srcData.IMAGE_JOIN_OFFSET());
        SetIMAGE_JOIN_ADJUST(srcData.IMAGE_JOIN_ADJUST());
        SetIMAGE_JOIN_OVERRIDE(srcData.IMAGE_JOIN_OVERRIDE());
       }
    
    // Getter:Properties
    public int imageNum() { return imageNumProperty().get(); }
    public String imagePath() { return imagePathProperty().get(); }
    public String imageType() { return imageTypeProperty().get(); }
    public boolean selected() { return selectedProperty().get(); }
    public String imageName() { return imageNameProperty().get(); }
    public String imageDate() { return imageDateProperty().get(); }
    public long imageSize() { return imageSizeProperty().get(); }
    public String pixelFormat() { return pixelFormatProperty().get(); }
    
    public Image getImage() { return (pageImage); }
    
    // Getter:Properties
    public long pageImageWidth() { return pageImageWidthProperty().get(); }
    public long pageImageHeight() { return pageImageHeightProperty().get(); }

    // Getter:non:Properties
    public String SORTKEY() { return (SORTKEY); }
    public long   ADDTIME() { return (ADDTIME); }

    // Getter:image settings
    public boolean IMAGE_SPLIT_DO() {return IMAGE_SPLIT_DO;};  
    public int     IMAGE_SPLIT_DIR() {return IMAGE_SPLIT_DIR;};
    public int     IMAGE_PREROTATE_DIR() {return IMAGE_PREROTATE_DIR;};
    public double  IMAGE_MARGIN_LEFT() {return IMAGE_MARGIN_LEFT;};
    public double  IMAGE_MARGIN_RIGHT () {return IMAGE_MARGIN_RIGHT;};
    public double  IMAGE_MARGIN_TOP() {return IMAGE_MARGIN_TOP;};
    public double  IMAGE_MARGIN_BOTTOM () {return IMAGE_MARGIN_BOTTOM;};
    public double  IMAGE_MARGIN_CENTER() {return IMAGE_MARGIN_CENTER;};
    public double  IMAGE_MARGIN_COFFSET () {return IMAGE_MARGIN_COFFSET;};  
    public int     IMAGE_MARGIN_FORMAT () {return IMAGE_MARGIN_FORMAT;};
    public double  IMAGE_SLANT_CORRECT() {return IMAGE_SLANT_CORRECT;};
    public boolean IMAGE_SLANT_BGWHITE() {return IMAGE_SLANT_BGWHITE;};
    public boolean IMAGE_TO_GRAYSCALE() {return IMAGE_TO_GRAYSCALE;};
    public double  IMAGE_CONTRAST() {return IMAGE_CONTRAST;};
    public double  IMAGE_BRIGHTNESS() {return IMAGE_BRIGHTNESS;};
    public int     IMAGE_JOIN_DIR() {return IMAGE_JOIN_DIR;};
    public int     IMAGE_JOIN_OFFSET() {return IMAGE_JOIN_OFFSET;};
    public int     IMAGE_JOIN_ADJUST() {return IMAGE_JOIN_ADJUST;};
    public boolean IMAGE_JOIN_OVERRIDE() {return IMAGE_JOIN_OVERRIDE;};
    public boolean matchOldImage() { return (matchOldImage); }

    // Property
    public IntegerProperty imageNumProperty() { if (imageNum == null) {imageNum = new SimpleIntegerProperty(this, "imageNum"); } 
                                                                    return (imageNum); }
    public StringProperty imagePathProperty() { if (imagePath == null) {imagePath = new SimpleStringProperty(this, "imagePath"); }
                                                                    return (imagePath); }
    public StringProperty imageTypeProperty() { if (imageType == null) {imageType = new SimpleStringProperty(this, "imageType"); } 
                                                                    return (imageType); }
    public BooleanProperty selectedProperty() { if (selected == null) {selected = new SimpleBooleanProperty(this, "selected"); } 
                                                                    return (selected); }
    public StringProperty imageNameProperty() { if (imageName == null) {imageName = new SimpleStringProperty(this, "imageName"); } 
                                                                    return (imageName); }
    public StringProperty imageDateProperty() { if (imageDate == null) {imageDate = new SimpleStringProperty(this, "imageDate"); }
                                                                    return (imageDate); }
    public StringProperty pixelFormatProperty() { if (pixelFormat == null) {pixelFormat = new SimpleStringProperty(this, "pixelFormat"); }
                                                                    return (pixelFormat); }

    public LongProperty  imageSizeProperty() { if (imageSize == null) {imageSize = new SimpleLongProperty(this, "imageSize"); }
                                                                    return (imageSize); }
     
    /**
     * The page dimensions hold the full decoded size in pixels, truncated to whole numbers by
     * LoadImage.
     */
    public LongProperty  pageImageWidthProperty() { if (pageImageWidth == null) {pageImageWidth = new SimpleLongProperty(this, "pageImageWidth"); }
                                                                    return (pageImageWidth); }
    public LongProperty  pageImageHeightProperty() { if (pageImageHeight == null) {pageImageHeight = new SimpleLongProperty(this, "pageImageHeight"); }
                                                                    return (pageImageHeight); }

    // Setter: properties 
    public void SetimageNum(int value) { imageNumProperty().set(value); }
    /**
     * Keeps SORTKEY in step with the path. For example, "C:/scans/p012.jpg" is normalised to
     * backslashes, the name becomes "p012.jpg", and the key becomes "p012". A null value throws
     * inside GetFileName.
     */
    public void SetimagePath(String value) { imagePathProperty().set(value) ; SORTKEY = GetFilePrimary(GetFileName(value)); }
    public void SetimageType(String value) { imageTypeProperty().set(value); }
    public void Setselected(boolean value) { selectedProperty().set(value); }
    public void SetimageName(String value) { imageNameProperty().set(value); }
    public void SetimageDate(String value) { imageDateProperty().set(value); }
    public void SetimageSize(long value) { imageSizeProperty().set(value); }

    public void SetpageImageWidth(long value) { pageImageWidthProperty().set(value); }
    public void SetpageImageHeight(long value) { pageImageHeightProperty().set(value); }

    public void SetpixelFormat(String value) { pixelFormatProperty().set(value); }

    // Setter: non properties 
    public void SetSORTKEY(String value) { SORTKEY = value; } 
    public void SetADDTIME(long value) { ADDTIME = value; }

    public void SetIMAGE_SPLIT_DO(boolean value) { IMAGE_SPLIT_DO = value; };  

    /**
     * Range-checked setters silently ignore out-of-range input and keep the previous value. For
     * example, SetIMAGE_SPLIT_DIR(4) on a new object leaves it at -1.
     */
    public void SetIMAGE_SPLIT_DIR(int value) { if ( (0 <= value) && (value <= 3)) {  IMAGE_SPLIT_DIR = value; } };

    public void SetIMAGE_PREROTATE_DIR(int value) { if ( (0 <= value) && (value <= 3)) {  IMAGE_PREROTATE_DIR = value; } };
    
    /**
     * Margins must be zero or more. Negative values are dropped.
     */
    public void SetIMAGE_MARGIN_LEFT(double value) { if ( (0 <= value) ) {  IMAGE_MARGIN_LEFT = value; } };

    public void SetIMAGE_MARGIN_RIGHT (double value) { if ( (0 <= value) ) {  IMAGE_MARGIN_RIGHT = value; } };

    public void SetIMAGE_MARGIN_TOP(double value) { if ( (0 <= value) ) {  IMAGE_MARGIN_TOP = value; } };

    public void SetIMAGE_MARGIN_BOTTOM (double value) { if ( (0 <= value) ) {  IMAGE_MARGIN_BOTTOM = value; } };

    public void SetIMAGE_MARGIN_CENTER(double value) { if ( (0 <= value)  ) {  IMAGE_MARGIN_CENTER = value; } };

    /**
     * The center offset takes any sign, unlike the other margins.
     */
    public void SetIMAGE_MARGIN_COFFSET (double value) { IMAGE_MARGIN_COFFSET = value; };  

    public void SetIMAGE_MARGIN_FORMAT (int value) { if ( (0 <= value) && (value <= 1)) {  IMAGE_MARGIN_FORMAT = value; } };

    /**
     * Accepts -90 to 90 degrees inclusive. Anything else is ignored.
     */
    public void SetIMAGE_SLANT_CORRECT(double value) { if ( (-90.0 <= value) && (value <= 90.0)) {  IMAGE_SLANT_CORRECT = value; } };

    public void SetIMAGE_SLANT_BGWHITE(boolean value) { IMAGE_SLANT_BGWHITE = value; };
 
    public void SetIMAGE_TO_GRAYSCALE(boolean value) {  IMAGE_TO_GRAYSCALE = value; };

    /**
     * Contrast and brightness are stored without any range check.
     */
    public void SetIMAGE_CONTRAST(double value) {  IMAGE_CONTRAST= value; };  

    public void SetIMAGE_BRIGHTNESS(double value) {  IMAGE_BRIGHTNESS = value; };
   
    /**
     * Accepts 0 to 4, matching the five join choices on the field.
     */
    public void SetIMAGE_JOIN_DIR(int value) { if ( (0 <= value) && (value <= 4)) { IMAGE_JOIN_DIR  = value; } };

    /**
     * The join offset and the join adjust each accept -100 to 100 inclusive.
     */
    public void SetIMAGE_JOIN_OFFSET(int value) { if ( (-100 <= value) && (value <= 100)) {  IMAGE_JOIN_OFFSET = value; } };

    public void SetIMAGE_JOIN_ADJUST(int value) { if ( (-100 <= value) && (value <= 100)) {  IMAGE_JOIN_ADJUST = value; } };

    public void SetIMAGE_JOIN_OVERRIDE(boolean value) {  IMAGE_JOIN_OVERRIDE = value; };

    public void SetmatchOldImage(boolean value) {matchOldImage = value;}; 

    /**
     * Reads the file twice. The first full-size decode gives the real dimensions and pixel format.
     * The second decodes straight to thumbnail size with ratio kept and smooth filtering. An Image
     * built from an InputStream loads synchronously, so both results are complete when the
     * constructor returns.
     */
    public void LoadImage(String sourcePathName)
        {
        Image testImage = null;
        try   
            { 
             // The stream is closed only on success. If the Image constructor throws, control goes
             // to the catch without closing it.
             InputStream checkStream = new BufferedInputStream(new FileInputStream(sourcePathName));
             testImage = new Image(checkStream);
             checkStream.close();
             if (DEBUG) {System.out.printf("SUCCESS:ImagePageStructure:LoadImage(Testread):Path[%s]\n",sourcePathName);}
            } 
        catch (Exception ex) 
            {
              System.out.printf("ERROR:ImagePageStructure:LoadImage(Testread):Path[%s]:%s\n",sourcePathName,ex.toString());
            }
       // An unreadable file, or one that is no image, keeps the row without size, format or thumbnail.
       if ((testImage == null) || testImage.isError()) return;

       // The format is taken from the full-size image, before any scaling changes the decoded
       // data.
       SetpixelFormat(DeterminePixelFormat(testImage));
        
       // getWidth and getHeight return doubles, and the cast drops any fraction.
       SetpageImageWidth((long)testImage.getWidth());
       SetpageImageHeight((long)testImage.getHeight());

        // The smaller of the two ratios is used, so both sides fit inside 100x100. For example,
        // 400x200 gives width ratio 0.25 and height ratio 0.5, so the scale is 0.25 and the
        // thumbnail is 100x50. An image within 100 on both sides keeps scale 1.0.
        double rescaleWidth = 1.0;
        double rescaleHeight = 1.0;
        double rescale = 1.0;
        if (MAX_WIDTH  < testImage.getWidth())  {rescaleWidth = MAX_WIDTH / testImage.getWidth(); }
        if (MAX_HEIGHT < testImage.getHeight()) {rescaleHeight = MAX_HEIGHT / testImage.getHeight(); }
        if (rescaleWidth <= rescaleHeight) {rescale = rescaleWidth;}
        else { rescale = rescaleHeight;} 
        double resizedWidth = testImage.getWidth() * rescale;
        double resizedHeight = testImage.getHeight() * rescale;

        try   
            { 
             InputStream checkStream = new BufferedInputStream(new FileInputStream(sourcePathName));

             // The last two arguments ask JavaFX to preserve the ratio and to use smooth filtering
             // while decoding at the requested size.
             pageImage = new Image(checkStream,resizedWidth, resizedHeight, true, true );
             checkStream.close();
            if (DEBUG) {System.out.printf("SUCCESS:ImagePageStructure:LoadImage(Scaled):Path[%s]\n",sourcePathName);}
            } 
        catch (Exception ex) 
            {
              System.out.printf("ERROR:ImagePageStructure:LoadImage(Scaled):Path[%s]:%s\n",sourcePathName,ex.toString());
            }
        // A new ImageView replaces any earlier one on each call.
        pageImageView = new ImageView();
        // The longer side is fitted to 100 and the other follows through preserveRatio. A square
        // image takes the height branch.
        if (pageImage.getWidth() > pageImage.getHeight())
           {
            pageImageView.setFitWidth(DISP_MAX_WIDTH);
           }
        else
           {
            pageImageView.setFitHeight(DISP_MAX_HEIGHT);
           }
        pageImageView.setPreserveRatio(true);
        pageImageView.setSmooth(true);
        pageImageView.setImage(pageImage); 
        } 
    
    /**
     * Null until LoadImage has run past its error check.
     */
    public ImageView getPageImageView() { return (pageImageView); }
     
    
    // Write one entry line
    public void WriteItemEntry(PrintWriter theWriter)
       {
        // Locale.ROOT forces '.' as the decimal point, so Double.parseDouble in ReadItemEntry
        // reads the numbers back in any default locale. The 22 fields are numbered 0 to 21 in the
        // same order as the cases in ReadItemEntry. Note that the pre-rotation value comes after
        // brightness and the slant background flag comes last. %f writes six decimals, so 12.5
        // becomes "12.500000". No field may contain '|', since that is the separator.
        theWriter.printf(Locale.ROOT, "%d|%s|%s|%s|%d|%f|%f|%f|%f|%f|%f|%d|%f|%s|%f|%f|%d|%d|%d|%d|%s|%s\n",
               ADDTIME(),imagePath(),selected(),IMAGE_SPLIT_DO,IMAGE_SPLIT_DIR,
               IMAGE_MARGIN_LEFT,IMAGE_MARGIN_RIGHT,IMAGE_MARGIN_TOP,IMAGE_MARGIN_BOTTOM,IMAGE_MARGIN_CENTER,IMAGE_MARGIN_COFFSET,IMAGE_MARGIN_FORMAT, 
               IMAGE_SLANT_CORRECT, IMAGE_TO_GRAYSCALE, IMAGE_CONTRAST,IMAGE_BRIGHTNESS,
               IMAGE_PREROTATE_DIR, IMAGE_JOIN_DIR, IMAGE_JOIN_OFFSET,IMAGE_JOIN_ADJUST,IMAGE_JOIN_OVERRIDE,IMAGE_SLANT_BGWHITE);
        }
    
    /**
     * Fills fields by position. A line with fewer fields leaves the remaining settings at their
     * current values, and fields past index 21 are ignored. Apart from the path and the selection,
     * values go straight into the fields without the setters' range checks, so a saved -1 split
     * direction is restored as is.
     */
    public void ReadItemEntry(String entryString)
       {
        // The argument is a regex, so the pipe is escaped. String.split also drops trailing empty
        // strings, which shortens entryMax when the last fields are blank.
        String bufferLine[] =  entryString.split("\\|");
        int  entryMax = bufferLine.length;
        for (int entryNum = 0; entryNum < entryMax; entryNum++) 
            {
             switch(entryNum)
                {
                 default:                                                                   break;
                 
                 // An unparsable number becomes -1, with a warning printed by the helper.
                 case 0:  ADDTIME = getLong(bufferLine[entryNum],"ADDTIME");                break;  // ADDTIME
                 
                 // Going through the setter also rebuilds SORTKEY from the stored path.
                 case 1: SetimagePath(bufferLine[entryNum]);                                break;  // filename
                 
                 case 2:                                                                            // selected (boolean)     
                         // A case-insensitive prefix test. "true" and "TRUE " both count as true,
                         // and anything else, including an empty field, counts as false.
                         if ((bufferLine[entryNum].toLowerCase()).startsWith("true")) {Setselected(true);}
                         else {Setselected(false);}
                             break; 
                case 3:                                                                             // IMAGE_SPLIT_DO (boolean) 
                         if ((bufferLine[entryNum].toLowerCase()).startsWith("true")) {IMAGE_SPLIT_DO  = true;}
                         else {IMAGE_SPLIT_DO  = false;}
                              break;
                case 4: IMAGE_SPLIT_DIR = getInt(bufferLine[entryNum],"IMAGE_SPLIT_DIR");           break;  // IMAGE_SPLIT_DIR   
                
                case 5: IMAGE_MARGIN_LEFT = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_LEFT"); break; // margin left

                case 6: IMAGE_MARGIN_RIGHT = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_RIGHT");break; // margin right  

                case 7: IMAGE_MARGIN_TOP = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_TOP");break; // margin top

                case 8: IMAGE_MARGIN_BOTTOM = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_BOTTOM");break; // margin bottom

                case 9: IMAGE_MARGIN_CENTER = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_CENTER");break; // margin center

                case 10: IMAGE_MARGIN_COFFSET = getDouble(bufferLine[entryNum],"IMAGE_MARGIN_COFFSET");break; // margin center Offset
                
                case 11: IMAGE_MARGIN_FORMAT = getInt(bufferLine[entryNum],"IMAGE_MARGIN_FORMAT");break;  // Coordinate format

                case 12: IMAGE_SLANT_CORRECT = getDouble(bufferLine[entryNum],"IMAGE_SLANT_CORRECT");break; // Slant angle
                   
                case 13:                                                                    // grayscale (boolean)
                         if ((bufferLine[entryNum].toLowerCase()).startsWith("true")) {IMAGE_TO_GRAYSCALE  = true;}
                         else {IMAGE_TO_GRAYSCALE  = false;}
                              break;                 
                case 14: IMAGE_CONTRAST = getDouble(bufferLine[entryNum],"IMAGE_CONTRAST");break; // Contrast (-1.00 = -100%, 1.00=+100%) 

                case 15: IMAGE_BRIGHTNESS = getDouble(bufferLine[entryNum],"IMAGE_BRIGHTNESS");break; // Brightness (-1.00 = -100%, 1.00=+100%) 
 
                case 16: IMAGE_PREROTATE_DIR = getInt(bufferLine[entryNum],"IMAGE_PREROTATE_DIR");break; // Pre Sqin:   0:Normal 1:Ccw,90  2:Cw,270  3:Flip,180

                case 17: IMAGE_JOIN_DIR = getInt(bufferLine[entryNum],"IMAGE_JOIN_DIR");break; // Join Dir:  0:None 1:Rignt 2:Left 3:Bottom  4:Top 

                case 18: IMAGE_JOIN_OFFSET = getInt(bufferLine[entryNum],"IMAGE_JOIN_OFFSET") ; break;   // Join Offset in pixels
                 
                case 19: IMAGE_JOIN_ADJUST = getInt(bufferLine[entryNum],"IMAGE_JOIN_ADJUST") ; break;    // Join Adjust in percent
                   
                case 20:                                                                    // Join Override (boolean)
                         if ((bufferLine[entryNum].toLowerCase()).startsWith("true")) {IMAGE_JOIN_OVERRIDE  = true;}
                         else {IMAGE_JOIN_OVERRIDE  = false;}
                              break;                                

                case 21:                                                                    // Slant angle empty area is white  
                         if ((bufferLine[entryNum].toLowerCase()).startsWith("true")) {IMAGE_SLANT_BGWHITE = true;}
                         else {IMAGE_SLANT_BGWHITE  = false;}
                              break;    
                }
            }
       }
    
    /**
     * Prints every field except pixelFormat to standard output, one labelled line each, in bracket
     * delimiters so empty or null values stay visible.
     */
    public void DumpItemEntry()
       {
        System.out.printf("-------------------------------------------\n");
        System.out.printf(" imageNum        :[%d]\n",imageNum());
        System.out.printf(" imagePath       :[%s]\n",imagePath());
        System.out.printf(" imageType       :[%s]\n",imageType());
        System.out.printf(" selected        :[%s]\n",selected());
        System.out.printf(" imageName       :[%s]\n",imageName());
        System.out.printf(" imageDate       :[%s]\n",imageDate());
        System.out.printf(" imageSize       :[%d]\n",imageSize());
        System.out.printf(" pageImageWidth  :[%d]\n",pageImageWidth());
        System.out.printf(" pageImageHeight :[%d]\n",pageImageHeight());
        
        System.out.printf(" SORTKEY         :[%s]\n",SORTKEY);
        System.out.printf(" ADDTIME         :[%d]\n",ADDTIME);
        
        System.out.printf(" IMAGE_SPLIT_DO      :[%s]\n",IMAGE_SPLIT_DO);
        System.out.printf(" IMAGE_SPLIT_DIR     :[%d]\n",IMAGE_SPLIT_DIR);
        
        System.out.printf(" IMAGE_PREROTATE_DIR :[%d]\n",IMAGE_PREROTATE_DIR);
        
        System.out.printf(" IMAGE_MARGIN_LEFT   :[%f]\n",IMAGE_MARGIN_LEFT);
        System.out.printf(" IMAGE_MARGIN_RIGHT  :[%f]\n",IMAGE_MARGIN_RIGHT);
        System.out.printf(" IMAGE_MARGIN_TOP    :[%f]\n",IMAGE_MARGIN_TOP);
        System.out.printf(" IMAGE_MARGIN_BOTTOM :[%f]\n",IMAGE_MARGIN_BOTTOM);
        System.out.printf(" IMAGE_MARGIN_CENTER :[%f]\n",IMAGE_MARGIN_CENTER);
        System.out.printf(" IMAGE_MARGIN_COFFSET:[%f]\n",IMAGE_MARGIN_COFFSET);
        System.out.printf(" IMAGE_MARGIN_FORMAT :[%d]\n",IMAGE_MARGIN_FORMAT);
        
        System.out.printf(" IMAGE_SLANT_CORRECT :[%f]\n",IMAGE_SLANT_CORRECT);
        System.out.printf(" IMAGE_SLANT_BGWHITE :[%s]\n",IMAGE_SLANT_BGWHITE);
        
        System.out.printf(" IMAGE_TO_GRAYSCALE  :[%s]\n",IMAGE_TO_GRAYSCALE);
        System.out.printf(" IMAGE_CONTRAST      :[%f]\n",IMAGE_CONTRAST);
        System.out.printf(" IMAGE_BRIGHTNESS    :[%f]\n",IMAGE_BRIGHTNESS);
        
        System.out.printf(" IMAGE_JOIN_DIR      :[%d]\n",IMAGE_JOIN_DIR);
        System.out.printf(" IMAGE_JOIN_OFFSET   :[%d]\n",IMAGE_JOIN_OFFSET);
        System.out.printf(" IMAGE_JOIN_ADJUST   :[%d]\n",IMAGE_JOIN_ADJUST);
        System.out.printf(" IMAGE_JOIN_OVERRIDE :[%s]\n",IMAGE_JOIN_OVERRIDE);
        
        System.out.printf(" matchOldImage       :[%s]\n",matchOldImage);
       } 
    
    /**
     * Replaces each of \ / : * ? < > | with a full-width lookalike, so the result can be used as a
     * file name on Windows. For example, a backslash becomes a full-width yen sign. replaceAll
     * takes regexes, so the characters \ * ? | are escaped.
     */
    private static String FilenameSanitize(String theFileName)
       {
        return (theFileName.replaceAll("\\\\","￥")
                    .replaceAll("/","／").replaceAll(":","：")
                    .replaceAll("\\*","＊").replaceAll("\\?","？")
                    .replaceAll("<","＜").replaceAll(">","＞")
                    .replaceAll("\\|","｜"));
        }
    
    /**
     * Returns -1 instead of throwing when the text is not an integer, after printing a warning
     * that names the field.
     */
    private int getInt(String theString, String context)
       { int theResult = -1;          // -1 when the string is not a number

        try 
            {
             theResult = Integer.parseInt(theString);
            }
        catch (Exception ex) 
            {
             System.out.printf("WARNING:getInt:parameter illegal numbe in read %s. number[%s]:%s\n", context, theString,ex.toString());
            }

        return (theResult); 
        } 
     
    /**
     * Same contract as getInt: -1 on any parse failure, including null or empty input.
     */
    private long getLong(String theString, String context)
       {long theResult = -1;

        try 
            {
             theResult = Long.parseLong(theString);
            }
        catch (Exception ex) 
            {
             System.out.printf("WARNING:getLong:parameter illegal numbe in read %s. number[%s]:%s\n", context, theString,ex.toString());
            }
        return (theResult); 
        } 
     
    /**
     * Returns -1.0 on failure, a value the margin setters would refuse but that ReadItemEntry
     * stores directly.
     */
    private double getDouble(String theString, String context)
       {double theResult = -1.0;

        try 
            {
             theResult = Double.parseDouble(theString);
            }
        catch (Exception ex) 
            {
             System.out.printf("WARNING:getDouble:parameter illegal numbe in read %s. number[%s]:%s\n", context, theString,ex.toString());
            }
        return (theResult); 
        } 
     
    /**
     * Maps the decoded image's pixel format type to its name. Types not listed here give
     * "UNKNOWN".
     */
    private static String DeterminePixelFormat(Image sourceImage)
       {PixelFormat.Type pixelType;
        String pixelField = "UNKNOWN";
        pixelType = sourceImage.getPixelReader().getPixelFormat().getType();
        if (pixelType == PixelFormat.Type.BYTE_BGRA) {pixelField = "BYTE_BGRA";}
        else if (pixelType == PixelFormat.Type.BYTE_BGRA_PRE) {pixelField = "BYTE_BGRA_PRE";}
        else if (pixelType == PixelFormat.Type.BYTE_INDEXED) {pixelField = "BYTE_INDEXED";}
        else if (pixelType == PixelFormat.Type.BYTE_RGB) {pixelField = "BYTE_RGB";}
        else if (pixelType == PixelFormat.Type.INT_ARGB) {pixelField = "INT_ARGB";}
        else if (pixelType == PixelFormat.Type.INT_ARGB_PRE) {pixelField = "INT_ARGB_PRE";}
        return (pixelField);
       }

    /**
     * Normalises forward slashes to backslashes, then keeps the text after the last one. With no
     * separator, lastIndexOf gives -1, so ePos is 0 and the whole string is returned. For example,
     * "a/b/c.png" gives "c.png".
     */
    private static String GetFileName(String fullPath)
       {
        String retVal = fullPath.replace('/','\\');
        int ePos = retVal.lastIndexOf("\\")+1;
        if (ePos > 0) { retVal = retVal.substring(ePos);}
        return (retVal);
        } 

    /**
     * Returns the directory part with backslashes. It returns null when there is no separator or
     * when the only separator is at position 0. For example, "a/b/c.png" gives "a\b".
     */
    private static String GetFilePath(String fullPath)
       {
        String retVal = fullPath.replace('/','\\');
        int ePos = retVal.lastIndexOf("\\");
        if (ePos > 0) { retVal = retVal.substring(0,ePos);}
        else {retVal = null;}
        return (retVal);
        } 

    /**
     * Removes only the last extension, so "p.01.jpg" gives "p.01". The ePos > 0 test keeps a
     * leading-dot name such as ".hidden" whole.
     */
    private static String GetFilePrimary(String fileName)
       {
        String retVal = fileName;
        int ePos = retVal.lastIndexOf(".");
        if (ePos > 0) { retVal = retVal.substring(0,ePos);}
        return (retVal);
        } 

    @Override
    public int compareTo(ImagePageStructure compareImageStruct) 
       {     
        // Plain String ordering, so it is case-sensitive and not numeric: "p10" sorts before "p2".
        // Both SORTKEY values must be non-null.
        return (this.SORTKEY().compareTo(compareImageStruct.SORTKEY())); 
        };
    }

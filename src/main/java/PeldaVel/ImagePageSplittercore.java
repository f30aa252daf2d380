/*
 * Batch-processes a list of page images on a worker thread. Each selected image is read and may be
 * joined with the next image in the list. It is then rotated, colour-converted and
 * slant-corrected, and cut into one or two page files in the output folder; unselected images may
 * be copied unchanged. run() fills the image table from a list file or a directory scan when the
 * table is empty, then walks it in order, calling ClipImage or CopyImage for each entry and
 * modifyProgress after each. All state sits in static fields shared by every instance: the
 * parameter object (settings, logger, optional window controller), the progress counters and the
 * running output-file number. Messages go to the JavaFX controller through Platform.runLater when
 * one is set, otherwise to standard output, and are always logged, so loggerSetup must run before
 * any message is sent.
 */
package PeldaVel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.RescaleOp;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.ObservableList;

import javax.imageio.ImageIO;

/**
 * Runnable so run() can be handed to a thread; every helper is static and reads its settings from
 * g_param, so only one job can be configured at a time.
 */
public class ImagePageSplittercore implements Runnable {
    // メインからの引数
    private static parameter g_param;
    /**
     * Path of a list file to read when the image table is empty; null or empty means
     * INPUT_BASEPATH decides where the images come from.
     */
    private static String g_filelistname;
    /**
     * Progress counters: g_job_total is the table size, and g_job_done is advanced only inside the
     * JavaFX progress task queued by modifyProgress.
     */
    private static int g_job_total = 0;
    private static int g_job_done = 0;
    /**
     * Next number for sequential output names; each run starts it at IMAGE_OUTFILE_NUMBER, and it
     * grows by IMAGE_OUTFILE_INC for every file named, whether clipped or copied.
     */
    private static int g_filename_count = 0;
    
    /**
     * Although written through this, both fields are static, so building any instance replaces the
     * parameters and list-file name that run() uses for all instances.
     */
    public ImagePageSplittercore(parameter g_param) {
        this.g_param        = g_param;
        this.g_filelistname = null;
    }   

    /**
     * Same as the one-argument constructor but names a list file; run() reads it only while the
     * image table is still empty.
     */
    public ImagePageSplittercore(parameter g_param, String filelistname) {
        this.g_param        = g_param;
        this.g_filelistname = filelistname;
    }   
    
    /**
     * The start time is taken first so DURATIONTIME_STRING covers the whole job; the logger is set
     * up next because feedback and errormsg log through g_param.LOGGER().
     */
    public void run() {
        g_param.starttime();
        
        // logger setting (roggerがインスタンス後にすること)
        loggerSetup(g_param.LOGGER_LEVEL());
            
        // Open message
        feedback(String.format("Start PeldaVel %s\n",g_param.VERSION_STRING()));
        g_param.Dump(); // for debug
        
            //==================== Make Image table
        if (g_param.imageTable().size() <= 0) {
            // Make image list
            if (g_filelistname != null && g_filelistname.length() > 0) { // parameter pointa fileListFile
                // An explicit list file wins over INPUT_BASEPATH; a missing list file adds nothing
                // and leads to the no-target error below.
                ReadImageList(g_param.imageTable(), g_filelistname);
            } else {   
                // The .txt test ignores case, so a path ending in ".TXT" is also read as a list
                // file rather than scanned as a directory.
                if (g_param.INPUT_BASEPATH().toLowerCase().endsWith(".txt")) {
                    ReadImageList(g_param.imageTable(), g_param.INPUT_BASEPATH());
                } else {
                    // ReadDirList sets only the path and selection on each item, so per-image mode
                    // is turned off and ClipImage takes every setting from g_param.
                    g_param.SetIMAGE_SPLIT_COMMON(true); // force common parameter
                    ReadDirList(g_param.imageTable(), g_param.INPUT_BASEPATH()); // read file list in directory
                }
            }
            // Reached on an empty list, a folder that is not a directory or cannot be listed, or a
            // list whose entries were all rejected. As on every exit path of run(), the close
            // button is enabled and the log closed before returning.
            if (g_param.imageTable().size() <= 0) {
                errmsgbox(String.format("ERROR:No target file in dir:%s\n",g_param.INPUT_BASEPATH()));
                exitButtonControll();
                loggerClose();
                return;
            }
        }
        
            //==================== Make output directory
        if (MakeDirectory(g_param.OUTPUT_BASEPATH()) != true) {
            errmsgbox(String.format("ERROR:Fail to make output dir:%s\n",g_param.OUTPUT_BASEPATH()));
            exitButtonControll();
            loggerClose();
            return;
        }
        feedback(String.format("Input  path       : %s\n",g_param.INPUT_BASEPATH()));
        feedback(String.format("Output path       : %s\n",g_param.OUTPUT_BASEPATH()));
        feedback(String.format("Total input image : %d\n",g_param.imageTable().size()));
        // The counters are reset here because they are static and would otherwise carry over from
        // an earlier job.
        g_job_done = 0;
        g_job_total = g_param.imageTable().size();
        g_filename_count = g_param.IMAGE_OUTFILE_NUMBER();
        
        for (int i=0; i<g_param.imageTable().size(); i++ ) {
            ImagePageStructure mainItem = g_param.imageTable().get(i);
            // The results of ClipImage and CopyImage are not checked, so a failed image is
            // reported and the loop carries on with the next entry.
            if (mainItem.selected()) { // image selected
                feedback(String.format("Clip (%02d/%02d): %s\n",(i+1),g_param.imageTable().size(),GetFileName(mainItem.imagePath())));
                // The following entry is passed as a possible join partner whether or not it is
                // selected; the last entry gets null and so is never joined. With entries A, B and
                // C, A may be joined with B and B with C.
                if (i == g_param.imageTable().size()-1) {   // last item
                    ClipImage(mainItem, null);    
                } else {
                    ClipImage(mainItem, g_param.imageTable().get(i+1));    
                }
            } else {    // not selected
                if (g_param.COPY_NONSELECTED_IMAGES()) {    // Copy No selected imatge
                    feedback(String.format("Copy (%02d/%02d): %s\n",(i+1),g_param.imageTable().size(),GetFileName(mainItem.imagePath())));
                    CopyImage(mainItem);
                }
            }
            // modifyProgress returns true once the thread is interrupted; checkInterrupted has
            // then already enabled the close button and closed the log, so run() just stops and
            // later entries stay unprocessed.
            if (modifyProgress(1)) return;
        }
        
        // A negative count makes the progress task show a full bar (1.0), which the per-image
        // updates never reach because they stop at 0.9999.
        if (modifyProgress(-1)) return;
        
        feedback(String.format("Processing time   : %s\n",g_param.DURATIONTIME_STRING()));
        feedback("Successfully completed.\n");
        exitButtonControll();
        loggerClose();
    }
    
    /**
     * Produces the output files for one entry and returns false when reading, layout calculation
     * or cutting fails. The order of steps is fixed: read, pick settings, optional join,
     * pre-rotation, optional colour widening, slant correction, CalcImageSize layout, then cutting
     * with getSubimage and saving through WriteImage. The layout uses the width and height
     * measured before slant correction; both slant rotations keep the image size, so those
     * coordinates still fit the rotated image.
     */
    private static boolean ClipImage(ImagePageStructure mainItem, ImagePageStructure secondItem) {
        boolean joinDone = false;
        String jointInfo="";
        BufferedImage mergedImage = null;
        BufferedImage secondImage = null;
        BufferedImage image = null;
        int width;
        int height;
        g_param.LOGGER().finer(String.format("File [%s]\n",GetFileName(mainItem.imagePath())));
        
        // image read
        try {
            // ImageIO.read returns null when no registered reader accepts the file, so that case
            // is turned into an IOException and reported like any other read error.
            image = ImageIO.read(new File(mainItem.imagePath()));
            if (image == null) throw new IOException("no image reader for this file");
        } catch (Exception e) {
            errormsg(String.format("ERROR:ClipImage:Read image file:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
            return false;
        }

        // color model info
        String colormodel_string = DetermineImageType(image);
        // The type name and alpha flag come from the first image as read and are reused for every
        // later colour decision, even after joining or rotating.
        boolean bHaveAlpha = image.getColorModel().hasAlpha();
        
        // initialize initial image parameter
        boolean base_image_split_do     = g_param.IMAGE_SPLIT_DO();
        int base_image_split_dir        = g_param.IMAGE_SPLIT_DIR();
        int base_image_prerotate_dir    = g_param.IMAGE_PREROTATE_DIR();
        double base_image_margin_left   = g_param.IMAGE_MARGIN_LEFT();
        double base_image_margin_right  = g_param.IMAGE_MARGIN_RIGHT();
        double base_image_margin_top    = g_param.IMAGE_MARGIN_TOP();
        double base_image_margin_bottom = g_param.IMAGE_MARGIN_BOTTOM();
        double base_image_margin_center = g_param.IMAGE_MARGIN_CENTER();
        double base_image_margin_coffset= g_param.IMAGE_MARGIN_COFFSET();
        int base_image_margin_format    = g_param.IMAGE_MARGIN_FORMAT();
        double base_image_slant_correct = g_param.IMAGE_SLANT_CORRECT();
        boolean base_image_slant_bgwhite= g_param.IMAGE_SLANT_BGWHITE();
        boolean base_image_to_grayscale = g_param.IMAGE_TO_GRAYSCALE();
        double base_image_contrast      = g_param.IMAGE_CONTRAST();
        double base_image_brightness    = g_param.IMAGE_BRIGHTNESS();
        int base_image_join_dir         = g_param.IMAGE_JOIN_DIR();
        int base_image_join_offset      = g_param.IMAGE_JOIN_OFFSET();
        int base_image_join_adjust      = g_param.IMAGE_JOIN_ADJUST();
        boolean base_image_join_override= g_param.IMAGE_JOIN_OVERRIDE();

        // Multi parameter mode (per image item)
        if (g_param.IMAGE_SPLIT_COMMON() != true) {
            // In per-image mode these settings come from the entry itself; 24-bit conversion,
            // forced full colour, output naming, final rotation and scaling are still read from
            // g_param.
            base_image_split_do     = mainItem.IMAGE_SPLIT_DO();
            base_image_split_dir    = mainItem.IMAGE_SPLIT_DIR();
            base_image_prerotate_dir= mainItem.IMAGE_PREROTATE_DIR();
            base_image_margin_left  = mainItem.IMAGE_MARGIN_LEFT();
            base_image_margin_right = mainItem.IMAGE_MARGIN_RIGHT();
            base_image_margin_top   = mainItem.IMAGE_MARGIN_TOP();
            base_image_margin_bottom= mainItem.IMAGE_MARGIN_BOTTOM();
            base_image_margin_center= mainItem.IMAGE_MARGIN_CENTER();
            base_image_margin_coffset= mainItem.IMAGE_MARGIN_COFFSET();
            base_image_margin_format= mainItem.IMAGE_MARGIN_FORMAT();
            base_image_slant_correct= mainItem.IMAGE_SLANT_CORRECT();
            base_image_slant_bgwhite= mainItem.IMAGE_SLANT_BGWHITE();
            base_image_to_grayscale = mainItem.IMAGE_TO_GRAYSCALE();
            base_image_contrast     = mainItem.IMAGE_CONTRAST();
            base_image_brightness   = mainItem.IMAGE_BRIGHTNESS();
            base_image_join_dir     = mainItem.IMAGE_JOIN_DIR();
            base_image_join_offset  = mainItem.IMAGE_JOIN_OFFSET();
            base_image_join_adjust  = mainItem.IMAGE_JOIN_ADJUST();
            base_image_join_override= mainItem.IMAGE_JOIN_OVERRIDE();
        }

        // merge if next image exist
        if (base_image_join_dir > 0) {
            // A join needs both a positive join direction and a following entry; otherwise the
            // image is processed alone.
            if (secondItem != null) {   // merge !!
                // read second image file
                try {
                    secondImage = ImageIO.read(new File(secondItem.imagePath()));
                    if (secondImage == null) throw new IOException("no image reader for this file");
                } catch (Exception e) {
                    errormsg(String.format("ERROR:ClipImage:Read secondary image file:%s Msg:%s\n",GetFileName(secondItem.imagePath()),e.toString()));
                    return false;
                }
                // image join calc
                g_param.JOINCALC().SetParam(g_param.LOGGER()
                      ,base_image_join_dir
                      ,base_image_join_offset
                      ,base_image_join_adjust
                      ,image.getWidth()
                      ,image.getHeight()
                      ,secondImage.getWidth()
                      ,secondImage.getHeight());
                // JOINCALC is a shared object on g_param: SetParam must come before DoCalc, and
                // the resulting size and positions are read right after it.
                g_param.JOINCALC().DoCalc();
                // image join 
                mergedImage = new BufferedImage(g_param.JOINCALC().newWidth(), g_param.JOINCALC().newHeight(), image.getType());
                Graphics2D g = mergedImage.createGraphics();
                g.setPaint(Color.WHITE);
                g.fillRect(0,0,g_param.JOINCALC().newWidth(),g_param.JOINCALC().newHeight());
                // The image drawn second lies on top where the two overlap. With override set, the
                // second image is drawn first and the first image over it; otherwise the second
                // image ends up on top.
                if (base_image_join_override == true) {// 2nd image sets top layer
                    g.drawImage(secondImage, null, g_param.JOINCALC().newX1(),g_param.JOINCALC().newY1());// 2nd
                    g.drawImage(image, null, g_param.JOINCALC().newX0(),g_param.JOINCALC().newY0());// 1st
                } else {
                    g.drawImage(image, null, g_param.JOINCALC().newX0(),g_param.JOINCALC().newY0());// 1st
                    g.drawImage(secondImage, null, g_param.JOINCALC().newX1(),g_param.JOINCALC().newY1());// 2nd
                }
                g.dispose();
                joinDone = true;
                jointInfo = "joind with " + secondItem.imagePath();
            }
        }
        
        // Base image size
        if (joinDone != true) {  // no join
            // Without a join, the decoded image itself is used from here on.
            mergedImage = image;
        }
        width = mergedImage.getWidth();
        height= mergedImage.getHeight();
        g_param.LOGGER().fine(String.format("Base Image size : width:%d, height:%d Type:%s %s\n"
        ,width,height,colormodel_string,jointInfo));
        
        // Rotate half size image
        switch (base_image_prerotate_dir) {
            // Unknown direction values fall through to case 0 and leave the image unrotated. The
            // 90-degree turns swap width and height, so both are read again; the 180-degree turn
            // keeps them.
            default:
            case 0:
                break;
            case 1:
                mergedImage = rotateImage90(mergedImage, true);
                width = mergedImage.getWidth();
                height= mergedImage.getHeight();
                g_param.LOGGER().finest("Prerotate right 90 deg.\n");
                break;
            case 2:
                mergedImage = rotateImage90(mergedImage, false);
                width = mergedImage.getWidth();
                height= mergedImage.getHeight();
                g_param.LOGGER().finest("Prerotate left 90 deg.\n");
                break;
            case 3:
                mergedImage = rotateImage180(mergedImage);
                g_param.LOGGER().finest("Prerotate 180 deg.\n");
                break;
        }        
        
        // Convert color
        if (g_param.IMAGE_COLOR_24BIT()) {
            // Widening follows the first image's alpha flag: with alpha the result is
            // TYPE_INT_ARGB, without it TYPE_INT_RGB.
            if (bHaveAlpha) {
                g_param.LOGGER().finest(String.format("Convert Color to 32bit.\n"));
                mergedImage =  imageConvertColor32(mergedImage);
            } else {
                g_param.LOGGER().finest(String.format("Convert Color to 24bit.\n"));
                mergedImage =  imageConvertColor24(mergedImage);
            }
        }
                        
        // Rotate image
        if (base_image_slant_correct != 0.0) {
            // foe color index
            if (g_param.IMAGE_COLOR_24BIT() != true) {  // No convert to 24bit color then convert to 32bit color
                // Only when the 24-bit option is off and forced full colour is on are palette,
                // grey, 1-bit and 16-bit images widened before the slant rotation; other types,
                // such as TYPE_3BYTE_BGR, are rotated in their own format.
                if (g_param.FORCE_FULLCOLOR_SLANT()) {
                    if (colormodel_string.equals("TYPE_BYTE_INDEXED")) {// Indexed Color
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }else    
                    if (colormodel_string.equals("TYPE_BYTE_GRAY")) {   // Gray scale
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }else            
                    if (colormodel_string.equals("TYPE_BYTE_BINARY")) {   // Mono scale
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }else
                    if (colormodel_string.equals("TYPE_USHORT_GRAY")) {   // 16bit Gray scale
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }
                    else
                    if (colormodel_string.equals("TYPE_USHORT_565_RGB")) {// 16bit
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }else            
                    if (colormodel_string.equals("TYPE_USHORT_555_RGB")) {// 16bit
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for Rotate.\n"));
                            mergedImage =  imageConvertColor32(mergedImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for Rotate.\n"));
                            mergedImage =  imageConvertColor24(mergedImage);
                        }
                    }
                }
            }
            g_param.LOGGER().finest(String.format("Rotate Image: %f degree\n",base_image_slant_correct));
            // With the white background the exposed corners are painted white; otherwise
            // rotateImage leaves them at the zero-filled starting pixels of a new image, which
            // show black in RGB types.
            if (base_image_slant_bgwhite) {
                mergedImage = rotateImageFillcolor(mergedImage, base_image_slant_correct, Color.WHITE);
            } else {
                mergedImage = rotateImage(mergedImage, base_image_slant_correct);
            }
        }
        
        // Clip Calculation
        CalcImageSize clip  = new CalcImageSize(g_param.LOGGER()
                                ,width,height
                                ,base_image_split_do
                                ,base_image_split_dir
                                ,base_image_margin_left
                                ,base_image_margin_right
                                ,base_image_margin_top
                                ,base_image_margin_bottom
                                ,base_image_margin_center
                                ,base_image_margin_coffset
                                ,base_image_margin_format
                                );
        // A failed layout calculation skips this image before anything is written, so the
        // sequential file number is not advanced.
        if (clip.DoCalc() != true) {
            errormsg(String.format("ERROR:Trimming coodinate calculation [%s]. Skipped.\n",GetFileName(mainItem.imagePath())));
            return false;
        }
        // The first set (RU_*) is cut for the R/U file and for the single file when splitting is
        // off; the second set (LB_*) is cut for the L/B file.
        int RU_x = clip.newX0();
        int RU_w = clip.newWidth0();
        int RU_y = clip.newY0();
        int RU_h = clip.newHeight0();
        int LB_x = clip.newX1();
        int LB_w = clip.newWidth1();
        int LB_y = clip.newY1();
        int LB_h = clip.newHeight1();
        
        // Output file name
        String primary = GetFilePrimary(GetFileName(mainItem.imagePath()));
        // The extension keeps its dot and original spelling, so "p.JPEG" gives ".JPEG", while the
        // format actually written is the entry's imageType.
        String ext  = GetFileExtension(GetFileName(mainItem.imagePath()));
        String outfilename = null;
        
        // Merged Clip or not
        if (base_image_split_do) {
            // Clip L/B,R and write image
            switch (base_image_split_dir) {
            // Directions 1 and 3 write the L/B part first, so it gets the _01 name or the lower
            // sequence number. Directions 2 and 4, and any other value, write the R/U part first.
            case 1: // 右開き
            case 3: // 上開き
                // write L and B image file 
                switch (g_param.IMAGE_OUTFILE_TYPE()){
                default:
                case 0: // same as original
                    outfilename = primary  + "_01";
                    break;
                case 1: // free with sequential number
                    // Each written file uses up one sequence number. With text "page", a start of
                    // 1 and an increment of 2, the two halves become page_0001 and page_0003, and
                    // the next file page_0005; %04d pads to four digits, but wider numbers print
                    // in full.
                    outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
                    g_filename_count += g_param.IMAGE_OUTFILE_INC();
                    break;
                }
                outfilename = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
                g_param.LOGGER().finest(String.format("Write L/B Image: (%d,%d)-(%d,%d) [%s]\n",LB_x,LB_y,(LB_x+LB_w-1),(LB_y+LB_h-1),outfilename));
                try {
                    // getSubimage throws when the rectangle leaves the image. That ends this
                    // entry, so if it happens on the second half, the first half has already been
                    // written.
                    image = mergedImage.getSubimage(LB_x, LB_y, LB_w, LB_h);
                }catch (Exception e) {
                    errormsg(String.format("ERROR:ClipImage:getSubimage:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
                    return false;
                }
                WriteImage(image,outfilename, mainItem.imageType(), base_image_contrast,base_image_brightness, base_image_to_grayscale);

                // write R and U image file 
                switch (g_param.IMAGE_OUTFILE_TYPE()){
                default:
                case 0: // same as original
                    outfilename = primary  + "_02";
                    break;
                case 1: // free with sequential number
                    outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
                    g_filename_count += g_param.IMAGE_OUTFILE_INC();
                    break;
                }
                outfilename = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
                g_param.LOGGER().finest(String.format("Write R/U Image: (%d,%d)-(%d,%d) [%s]\n",RU_x,RU_y,(RU_x+RU_w-1),(RU_y+RU_h-1),outfilename));
                try {
                    image = mergedImage.getSubimage(RU_x, RU_y, RU_w, RU_h);
                }catch (Exception e) {
                    errormsg(String.format("ERROR:ClipImage:getSubimage:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
                    return false;
                }
                WriteImage(image,outfilename, mainItem.imageType(), base_image_contrast,base_image_brightness, base_image_to_grayscale);
                break;
            default:
            case 2: // 左開き
            case 4: // 下開き
                // write R and U image file 
                switch (g_param.IMAGE_OUTFILE_TYPE()){
                default:
                case 0: // same as original
                    outfilename = primary  + "_01";
                    break;
                case 1: // free with sequential number
                    outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
                    g_filename_count += g_param.IMAGE_OUTFILE_INC();
                    break;
                }
                outfilename = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
                g_param.LOGGER().finest(String.format("Write R/U Image: (%d,%d)-(%d,%d) [%s]\n",RU_x,RU_y,(RU_x+RU_w-1),(RU_y+RU_h-1),outfilename));
                try {
                    image = mergedImage.getSubimage(RU_x, RU_y, RU_w, RU_h);
                }catch (Exception e) {
                    errormsg(String.format("ERROR:ClipImage:getSubimage:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
                    return false;
                }
                WriteImage(image,outfilename, mainItem.imageType(), base_image_contrast,base_image_brightness, base_image_to_grayscale);
                
                // write L and B image file 
                switch (g_param.IMAGE_OUTFILE_TYPE()){
                default:
                case 0: // same as original
                    outfilename = primary  + "_02";
                    break;
                case 1: // free with sequential number
                    outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
                    g_filename_count += g_param.IMAGE_OUTFILE_INC();
                    break;
                }
                outfilename = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
                g_param.LOGGER().finest(String.format("Write L/B Image: (%d,%d)-(%d,%d) [%s]\n",LB_x,LB_y,(LB_x+LB_w-1),(LB_y+LB_h-1),outfilename));
                try {
                    image = mergedImage.getSubimage(LB_x, LB_y, LB_w, LB_h);
                }catch (Exception e) {
                    errormsg(String.format("ERROR:ClipImage:getSubimage:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
                    return false;
                }
                WriteImage(image,outfilename, mainItem.imageType(), base_image_contrast,base_image_brightness, base_image_to_grayscale);
                break;
            }
        } else {
            // write clipped image file 
            switch (g_param.IMAGE_OUTFILE_TYPE()){
            default:
            case 0: // same as original
                // Without splitting, a single file is cut from the R/U rectangle, and in
                // original-name mode it keeps the input's base name with no suffix.
                outfilename = primary;
                break;
            case 1: // free with sequential number
                outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
                g_filename_count += g_param.IMAGE_OUTFILE_INC();
                break;
            }
            outfilename = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
            g_param.LOGGER().finest(String.format("Write Clip Image: (%d,%d)-(%d,%d) [%s]\n",RU_x,RU_y,(RU_x+RU_w-1),(RU_y+RU_h-1),outfilename));
            try {
                image = mergedImage.getSubimage(RU_x, RU_y, RU_w, RU_h);

            }catch (Exception e) {
                errormsg(String.format("ERROR:ClipImage:getSubimage:%s Msg:%s\n",GetFileName(mainItem.imagePath()),e.toString()));
                return false;
            }
            g_param.LOGGER().finest(String.format("Write Image: (%d,%d)-(%d,%d) [%s]\n",RU_x,RU_y,(RU_x+RU_w-1),(RU_y+RU_h-1),outfilename));
            WriteImage(image,outfilename, mainItem.imageType(), base_image_contrast,base_image_brightness, base_image_to_grayscale);
        }
        
        return true;
    }

    /**
     * Applies the per-file steps in a fixed order (final rotation, scaling, contrast and
     * brightness, then greyscale) and saves the result in the given ImageIO format. Returns false
     * when writing throws or when ImageIO has no writer for the format. Because greyscale comes
     * last, contrast always works on colour data, and the saved image is TYPE_BYTE_GRAY whenever
     * toGrayscale is set.
     */
    private static boolean WriteImage(BufferedImage image, String outfilename, String imageType,double contrast, double brightness, boolean toGrayscale) {
        boolean bRet = false;
        BufferedImage wrttmpImage = null;
        
        // Rotate Image
        switch (g_param.IMAGE_ROTATE_DIR()) {
        // Final rotation and scaling read g_param directly, so they apply to every image even in
        // per-image mode; unknown direction values leave the image as it is.
        default:
        case 0:
            wrttmpImage = image;
            break;
        case 1:
            wrttmpImage = rotateImage90(image, true);
            break;
        case 2:
            wrttmpImage = rotateImage90(image, false);
            break;
        case 3:
            wrttmpImage = rotateImage180(image);
            break;
        }        

        // Scale(resize)
        switch (g_param.IMAGE_SCALE_TYPE()) {
        // Types 1 and 2 both go to scaleImage, which decides for itself whether a shrink-only
        // setting leaves the image alone.
        default:
        case 0: // none
            break;
        case 1: // shrink
        case 2: // expand and shrink
            wrttmpImage = scaleImage(wrttmpImage);
            break;
        }
        
        // contrast or brightness
        if ((contrast != 0.0) || (brightness != 0.0)) {

            String colormodel_string = DetermineImageType(wrttmpImage);

            // foe color index
            if (!g_param.IMAGE_COLOR_24BIT()) {  // No convert to 24bit color then convert to 32bit color
                // Palette and 8-bit grey images are widened to full colour first only when forced
                // full colour is on and the 24-bit option is off; imageConvertContrast writes a
                // TYPE_INT_RGB or TYPE_INT_ARGB image either way.
                if (g_param.FORCE_FULLCOLOR_SLANT()) {
                    String colorinfo = DetermineImageType(wrttmpImage);
                    boolean bHaveAlpha = wrttmpImage.getColorModel().hasAlpha();
                    if (colorinfo.equals("TYPE_BYTE_INDEXED")) {// Indexed Color
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for contrast,brightness adjust.\n"));
                            wrttmpImage =  imageConvertColor32(wrttmpImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for contrast,brightness adjust.\n"));
                            wrttmpImage =  imageConvertColor24(wrttmpImage);
                        }
                    }else    
                    if (colorinfo.equals("TYPE_BYTE_GRAY")) {   // Gray scale
                        if (bHaveAlpha) {
                            g_param.LOGGER().finest(String.format("Convert Color to 32bit for contrast,brightness adjust.\n"));
                            wrttmpImage =  imageConvertColor32(wrttmpImage);
                        } else {
                            g_param.LOGGER().finest(String.format("Convert Color to 24bit for contrast,brightness adjust.\n"));
                            wrttmpImage =  imageConvertColor24(wrttmpImage);
                        }
                    }
                }
            }
            wrttmpImage = imageConvertContrast(wrttmpImage,contrast,brightness);
        }
        
        // GrayScale
        if (toGrayscale) {
            wrttmpImage =  imageConvertGrayscale(wrttmpImage);
        }
        
        // image file write
        try{
            // ImageIO.write returns false instead of throwing when no writer matches imageType;
            // bRet then carries that false back to the caller after the error message.
            bRet = ImageIO.write(wrttmpImage, imageType, new File(outfilename));   
            if (!bRet) errormsg(String.format("ERROR:WriteImage [%s]:no image writer for %s\n",outfilename,imageType));
        } catch (Exception e) {
            errormsg(String.format("ERROR:WriteImage [%s]:%s\n",outfilename,e.toString()));
            return false;
        }
        return bRet;
    }
    
    /**
     * Returns a new image of the same type with width and height swapped, filled pixel by pixel in
     * target coordinates. For right, target (x,y) takes source (y, height-1-x): on a source 3 wide
     * and 2 high, the bottom-left pixel (0,1) lands at (0,0), a clockwise quarter turn. For left,
     * target (x,y) takes source (width-1-y, x), so the top-right pixel (2,0) lands at (0,0), a
     * counter-clockwise turn.
     */
    private static BufferedImage rotateImage90(BufferedImage original, boolean right) {
        int width = original.getWidth();
        int height = original.getHeight();
        int type = original.getType();
        
        // getRGB and setRGB go through the default ARGB form, so the same loop serves any pixel
        // type the constructor accepts, at one call per pixel.
        BufferedImage rotateImage = new BufferedImage(height, width, type);
        
        for(int x = 0; x < height; x++) {
          for(int y = 0; y < width; y++) {
            if(right){
              rotateImage.setRGB(x, y, original.getRGB(y, height-x-1));
            }else{
              rotateImage.setRGB(x, y, original.getRGB(width-y-1, x));
            }   
          }
        }
        return rotateImage;
    }

    /**
     * Same-size 180-degree turn: source (x,y) goes to (width-1-x, height-1-y), so on a 4x2 image
     * pixel (0,0) lands at (3,1). The same type rules as rotateImage90 apply.
     */
    private static BufferedImage rotateImage180(BufferedImage original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int type = original.getType();
        
        BufferedImage rotateImage = new BufferedImage(width, height, type);
        
        for(int y = 0; y < height; y++) {
          for(int x = 0; x < width; x++) {
              rotateImage.setRGB(width-x-1, height-y-1, original.getRGB(x, y));
            }   
        }
        return rotateImage;
    }
    
    /**
     * Rotates by angle degrees about the image centre into a new image of the same size and type,
     * so corners that turn past the frame are cut off. A positive angle turns clockwise on screen
     * because image y runs downwards. Bicubic interpolation is used, and areas the rotated source
     * does not cover keep the new image's zero-filled pixels.
     */
    private static BufferedImage rotateImage(BufferedImage original, double angle) {
        int width = original.getWidth();
        int height = original.getHeight();
        double radians = Math.toRadians(angle);
        int type = original.getType();
        double ox = (double) width  / 2;
        double oy = (double) height  / 2;
        
        BufferedImage rotateImage = new BufferedImage(width, height, type);
        
        AffineTransform at = new AffineTransform();
        at.rotate(radians, ox, oy);
        AffineTransformOp ato = new AffineTransformOp(at,
                AffineTransformOp.TYPE_BICUBIC);
        ato.filter(original, rotateImage);

        return rotateImage;
    }

    /**
     * Rotates about the centre onto a canvas just large enough for the rotated rectangle, filled
     * with colour c. For a 100x50 image at 90 degrees the bounds are x=25, y=-25, 50 wide and 100
     * high, so the canvas is 50x100, and the translation by (-25, 25) moves the bounds to the
     * origin.
     */
    private static BufferedImage rotateImageFullsize(BufferedImage original, double angle, Color c) {
        int width = original.getWidth();
        int height = original.getHeight();

        double midX  = width / 2.0, midY = height / 2.0;
        AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(angle), midX, midY);
        Shape rct = at.createTransformedShape(
            new Rectangle(0,0,width,height));

        Rectangle r = rct.getBounds();
        BufferedImage rotateImage = new BufferedImage (r.width, r.height, original.getType());
        // Graphics2Dを作成するとBufferedImageにイメージを設定できるようになります。
        // 土台となる画用紙を用意して、その上に絵を描いていくようなイメージです。
        Graphics2D g2d = rotateImage.createGraphics();
        // 色を設定。
        g2d.setColor(c);
        // 四角形背景を設定。r.width×r.heightの大きさで塗りつぶします。
        g2d.fillRect(0, 0, r.width, r.height);

        // 回転後の位置を平行移動で補正
        at.preConcatenate(AffineTransform.getTranslateInstance(-r.x, -r.y));   
        // 更に先ほど生成したaffine変換モデルをGraphics2Dのメソッドで設定
        g2d.transform(at);        

        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Image描画
        g2d.drawImage(original, 0, 0, null);
        // Graphics2Dの持つリソースを解放
        g2d.dispose();
        return rotateImage;
    }

    /**
     * Same-size counterpart of rotateImageFullsize; ClipImage uses it when the slant background
     * should be white.
     */
    private static BufferedImage rotateImageFillcolor(BufferedImage original, double angle, Color c) {
        int width = original.getWidth();
        int height = original.getHeight();

        double midX  = width / 2.0, midY = height / 2.0;
        AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(angle), midX, midY);
        Shape rct = at.createTransformedShape(
            new Rectangle(0,0,width,height));

        // The centre of the bounding box coincides with the image centre, so the shift below is
        // zero apart from the rounding in getBounds. For 100x50 at 90 degrees it gives
        // -25-(50-100)*0.5 = 0 and 25-(100-50)*0.5 = 0. The image therefore turns about its centre
        // within the original size; corners outside the frame are lost, and uncovered areas show
        // colour c.
        Rectangle r = rct.getBounds();
        BufferedImage rotateImage = new BufferedImage (width, height, original.getType());
        // Graphics2Dを作成するとBufferedImageにイメージを設定できるようになります。
        // 土台となる画用紙を用意して、その上に絵を描いていくようなイメージです。
        Graphics2D g2d = rotateImage.createGraphics();
        // 色を設定。
        g2d.setColor(c);
        // 四角形背景を設定。width×heightの大きさで塗りつぶします。
        g2d.fillRect(0, 0, width, height);

        // 回転後の位置を平行移動で補正 (元画像サイズの中央に合わせる)
        at.preConcatenate(AffineTransform.getTranslateInstance(-r.x -(r.width-width)*0.5, -r.y -(r.height-height)*0.5));   
        // 更に先ほど生成したaffine変換モデルをGraphics2Dのメソッドで設定
        g2d.transform(at);        

        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Image描画
        g2d.drawImage(original, 0, 0, null);
        // Graphics2Dの持つリソースを解放
        g2d.dispose();
        return rotateImage;
    }

    /**
     * Returns a resized copy of the same type, or the original when scaling is off, the size is
     * not positive, a shrink-only setting would enlarge, the size equals the current one, or the
     * size exceeds the configured limit. Type 1 only shrinks; type 2 also enlarges.
     */
    private static BufferedImage scaleImage(BufferedImage original) {
        BufferedImage img   = null;
        Image imgScale;
        int newW;
        int newH;
        
        if ((g_param.IMAGE_SCALE_TYPE() <= 0)
        || (g_param.IMAGE_SCALE_TYPE() > 2)) {
            return original;
        }
        if (g_param.IMAGE_SCALE_SIZE() <= 0) {
                return original;
        }
        int width = original.getWidth();
        int height= original.getHeight();
        switch (g_param.IMAGE_SCALE_FORMAT()) {
        // Any format other than 0 treats the size as a percentage: 50 turns 1200x1600 into
        // 600x800, and the products are truncated toward zero.
        default:                // 縮小率(%)
            if (g_param.IMAGE_SCALE_TYPE() == 1) {
                if (g_param.IMAGE_SCALE_SIZE() >= 100) {
                return original;
                }
            }
            if (g_param.IMAGE_SCALE_SIZE() == 100) {
                return original;
            }
            // Percentages above IMAGE_SCALE_SIZE_LIMIT_PER leave the image unchanged rather than
            // being capped at the limit.
            if (g_param.IMAGE_SCALE_SIZE() <= g_param.IMAGE_SCALE_SIZE_LIMIT_PER()) {
                newW = (int) (original.getWidth() * (g_param.IMAGE_SCALE_SIZE() / 100.0));
                newH = (int) (original.getHeight() * (g_param.IMAGE_SCALE_SIZE() / 100.0));
            } else {
                return original;
            }
            break;
        
        // In pixel format, direction 0 (also the fallback) fixes the height and derives the width
        // to keep the aspect ratio: a 1200x1600 page with size 800 becomes 600x800.
        case 0:                 // pixel
            switch (g_param.IMAGE_SCALE_DIREC()) {
            default:
            case 0:             // 縦方向
                if (g_param.IMAGE_SCALE_TYPE() == 1) {
                    if (g_param.IMAGE_SCALE_SIZE() >= height) {
                        return original;
                    }
                }
                if (g_param.IMAGE_SCALE_SIZE() == height) {
                    return original;
                }
                if (g_param.IMAGE_SCALE_SIZE() <= g_param.IMAGE_SCALE_SIZE_LIMIT_PIX()) {
                    newH = g_param.IMAGE_SCALE_SIZE();
                    newW = (int) (newH / (double) original.getHeight() * original.getWidth());
                } else {
                    return original;
                }
                break;
            // Direction 1 fixes the width instead: 1200x1600 with size 600 becomes 600x800.
            case 1:         // 横方向
                if (g_param.IMAGE_SCALE_TYPE() == 1) {
                    if (g_param.IMAGE_SCALE_SIZE() >= width) {
                        return original;
                    }
                }
                if (g_param.IMAGE_SCALE_SIZE() == width) {
                    return original;
                }
                if (g_param.IMAGE_SCALE_SIZE() <= g_param.IMAGE_SCALE_SIZE_LIMIT_PIX()) {
                    newW = g_param.IMAGE_SCALE_SIZE();
                    newH = (int) (newW / (double) original.getWidth() * original.getHeight());
                } else {
                    return original;
                }
                break;
            }
            break;
        }
        
        //ピクセル単位で指定値に変更
        img = new BufferedImage(newW, newH, original.getType());
        // The algorithm name picks the Image.SCALE_* hint for getScaledInstance, and an
        // unrecognised name uses SCALE_FAST. The scaled Image is then drawn into the new
        // BufferedImage so that callers get a BufferedImage back.
        if (g_param.IMAGE_SCALE_ALGORITHM().equals("SCALE_DEFAULT")) {
            imgScale = original.getScaledInstance(newW, newH, Image.SCALE_DEFAULT);
            img.getGraphics().drawImage(imgScale, 0, 0, newW, newH, null);
        } else if (g_param.IMAGE_SCALE_ALGORITHM().equals("SCALE_SMOOTH")) {
            imgScale = original.getScaledInstance(newW, newH, Image.SCALE_SMOOTH);
            img.getGraphics().drawImage(imgScale, 0, 0, newW, newH, null);
        } else if (g_param.IMAGE_SCALE_ALGORITHM().equals("SCALE_REPLICATE")) {
            imgScale = original.getScaledInstance(newW, newH, Image.SCALE_REPLICATE);
            img.getGraphics().drawImage(imgScale, 0, 0, newW, newH, null);
        } else if (g_param.IMAGE_SCALE_ALGORITHM().equals("SCALE_AREA_AVERAGING")) {
            imgScale = original.getScaledInstance(newW, newH, Image.SCALE_AREA_AVERAGING);
            img.getGraphics().drawImage(imgScale, 0, 0, newW, newH, null);
        } else {
            imgScale = original.getScaledInstance(newW, newH, Image.SCALE_FAST);
            img.getGraphics().drawImage(imgScale, 0, 0, newW, newH, null);
        }
        
        return img;
    }

    
    /**
     * Clamps a channel value into 0..255: 300 gives 255 and -5 gives 0.
     */
    private static int Clip255(int value) {
        int retValue = value;
        if (255 < retValue) {
            retValue = 255;
        }
        if (retValue < 0) {
            retValue = 0;
        }
        return retValue;
    }

    
    /**
     * Converts to a TYPE_INT_RGB copy, dropping any alpha. Non-grey sources go through
     * ColorConvertOp into the destination's colour space; 8-bit grey sources are copied pixel by
     * pixel with each level remapped.
     */
    private static BufferedImage imageConvertColor24(BufferedImage image) {
        BufferedImage newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_RGB);
        if (image.getType() != BufferedImage.TYPE_BYTE_GRAY) {
            ColorConvertOp filter  = new ColorConvertOp(image.getColorModel().getColorSpace(),newImage.getColorModel().getColorSpace(),null);
            filter.filter(image,newImage);
        } else {
            int width = image.getWidth();
            int height= image.getHeight();
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int argb = image.getRGB(x, y);
                    int r    = ((argb >> 16) & 0xFF);
                    int g    = ((argb >> 8) & 0xFF);
                    int b    = (argb & 0xFF);
                    // Each grey level v becomes v*1.6-155, truncated and clamped: 255 gives 253,
                    // 100 gives 5, and anything up to 97 gives 0, so dark tones go to black and
                    // contrast rises.
                    r = Clip255((int) ((float) r * 1.6f - 155.0f));
                    g = Clip255((int) ((float) g * 1.6f - 155.0f));
                    b = Clip255((int) ((float) b * 1.6f - 155.0f));
                    argb = (r << 16) + (g << 8) + (b);
                    newImage.setRGB(x, y, argb);
                }
            }
        }
        
        return newImage; 
    }
    
    /**
     * Converts to a TYPE_INT_ARGB copy through ColorConvertOp, from the source's colour space into
     * the destination's.
     */
    private static BufferedImage imageConvertColor32(BufferedImage image) {
        BufferedImage newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_ARGB);
        ColorConvertOp filter  = new ColorConvertOp(image.getColorModel().getColorSpace(),newImage.getColorModel().getColorSpace(),null);
        filter.filter(image,newImage);
        return newImage; 
    }
    
    /**
     * Produces an 8-bit grey copy by converting into the CS_GRAY colour space; any alpha is lost
     * because TYPE_BYTE_GRAY has none.
     */
    private static BufferedImage imageConvertGrayscale(BufferedImage image) {
        BufferedImage newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_BYTE_GRAY);
        ColorConvertOp filter  = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY),null);
        filter.filter(image,newImage);
        return newImage;
    }
    
    /**
     * Linear variant: multiplies R, G and B by contrast and adds brightness, leaves the fourth
     * band unchanged, and writes into a TYPE_INT_ARGB image.
     */
    private static BufferedImage imageConvertContrast2(BufferedImage image, float contrast, float brightness) {
        BufferedImage newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_ARGB);
        float[] scales = { contrast, contrast, contrast, 1f };
        float[] offsets = { brightness, brightness, brightness, 0 };
        RescaleOp op = new RescaleOp(scales, offsets, null);
        op.filter(image, newImage);
        return newImage; 
    }
    
    /**
     * Builds a new TYPE_INT_ARGB or TYPE_INT_RGB image, matching whether the source has alpha.
     * Each channel v maps to adj*(v-128)+128+brightness, clamped to 0..255, so contrast stretches
     * values around mid-grey and brightness shifts every channel alike.
     */
    private static BufferedImage imageConvertContrast(BufferedImage image, double contrast, double brightness) {
        // A contrast of 0 gives adj = 1 and no change. A contrast of 128 gives about 2.97, so a
        // channel of 150 becomes 2.97*22+128, about 193. A contrast of -255 gives 0, flattening
        // every channel to 128 plus brightness.
        double adj = 259.0 * (contrast + 255.0) / (255.0 * (259.0 - contrast));
        int width = image.getWidth();
        int height= image.getHeight();
        
        boolean bHaveAlpha = image.getColorModel().hasAlpha();
        BufferedImage newImage = null;
        
        if ( bHaveAlpha ) {
            newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_ARGB);
        } else {
            newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_RGB);
        }
        
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int argb = image.getRGB(x, y);
                int a    = ((argb >> 24) & 0xFF);
                int r    = ((argb >> 16) & 0xFF);
                int g    = ((argb >> 8) & 0xFF);
                int b    = (argb & 0xFF);
                int na   = a;
                int nr   = Clip255((int) (adj * (r - 128) + 128 + brightness)); // 調整式
                int ng   = Clip255((int) (adj * (g - 128) + 128 + brightness)); // 調整式
                int nb   = Clip255((int) (adj * (b - 128) + 128 + brightness)); // 調整式
                int nargb= (na << 24) + (nr << 16) + (ng << 8) + (nb);
                // For sources without alpha the alpha byte is left out of the packed value.
                if ( bHaveAlpha != true ) {
                    nargb= (nr << 16) + (ng << 8) + (nb);
                }
                newImage.setRGB(x, y, nargb);
            }
        }
        return newImage;
    }
    
    /**
     * Maps BufferedImage.getType() to the constant's name. Callers compare these strings, so a
     * name changed here must be changed there as well; unlisted values give TYPE_UNKNOWN.
     */
    private static String DetermineImageType(BufferedImage image) {
        String retStr = null;
        
        switch (image.getType())
        {
            case BufferedImage.TYPE_BYTE_GRAY:      //10
                retStr = "TYPE_BYTE_GRAY";
                break;
            case BufferedImage.TYPE_USHORT_GRAY:    //11
                retStr = "TYPE_USHORT_GRAY";
                break;
            case BufferedImage.TYPE_BYTE_BINARY:    //12
                retStr = "TYPE_BYTE_BINARY";
                break;
            case BufferedImage.TYPE_BYTE_INDEXED:   //13
                retStr = "TYPE_BYTE_INDEXED";
                break;
            case BufferedImage.TYPE_3BYTE_BGR:      //5
                retStr = "TYPE_3BYTE_BGR";
                break;
            case BufferedImage.TYPE_USHORT_555_RGB: //9
                retStr = "TYPE_USHORT_555_RGB";
                break;
            case BufferedImage.TYPE_USHORT_565_RGB: //8
                retStr = "TYPE_USHORT_565_RGB";
                break;
            case BufferedImage.TYPE_INT_BGR:        //4
                retStr = "TYPE_INT_BGR";
                break;
            case BufferedImage.TYPE_INT_RGB:        //1
                retStr = "TYPE_INT_RGB";
                break;
            case BufferedImage.TYPE_INT_ARGB:       //2
                retStr = "TYPE_INT_ARGB";
                break;
            case BufferedImage.TYPE_INT_ARGB_PRE:   //3
                retStr = "TYPE_INT_ARGB_PRE";
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:     //6
                retStr = "TYPE_4BYTE_ABGR";
                break;
            case BufferedImage.TYPE_4BYTE_ABGR_PRE: //7
                retStr = "TYPE_4BYTE_ABGR_PRE";
                break;
            case BufferedImage.TYPE_CUSTOM:         //0
                retStr = "TYPE_CUSTOM";
                break;
            default:
                retStr = "TYPE_UNKNOWN";
        }
        
        return retStr;
    }
    
    /**
     * Copies the source file's bytes unchanged and names the copy the same way as a single clipped
     * file: the original base name, or the next sequence number, which is used up even if the copy
     * then fails. An existing file with that name is overwritten.
     */
    private static boolean CopyImage(ImagePageStructure mainItem) {
        String primary    = GetFilePrimary(GetFileName(mainItem.imagePath()));
        String ext        = GetFileExtension(GetFileName(mainItem.imagePath()));
        String outfilename= null;
        switch (g_param.IMAGE_OUTFILE_TYPE()){
        default:
        case 0: // same as original
            outfilename = primary;
            break;
        case 1: // free with sequential number
            outfilename = String.format("%s_%04d",g_param.IMAGE_OUTFILE_TEXT(),g_filename_count);
            g_filename_count += g_param.IMAGE_OUTFILE_INC();
            break;
        }
        String dst_path   = g_param.OUTPUT_BASEPATH() + File.separator + outfilename + ext;
        g_param.LOGGER().finer(String.format("From[%s] To[%s]\n",mainItem.imagePath(), dst_path));
        
        Path srpath = Paths.get(mainItem.imagePath());
        Path dspath = Paths.get(dst_path);
        try {
            Files.copy(srpath, dspath, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e){
            errormsg(String.format("ERROR:CopyImage [%s]:%s\n",dst_path,e.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * Returns true at once if the path already exists; otherwise it returns the result of mkdirs,
     * which also creates any missing parent folders.
     */
    private static boolean MakeDirectory( String dirPath) {
        File dir = new File(dirPath);
        // すでにフォルダがないか確認。
        if(!dir.exists()){
            // フォルダ作成
            return dir.mkdirs();
        }
        return true;
    }
    
    /**
     * Reads a Shift-JIS text file with one entry per line. Each line is parsed by ReadItemEntry
     * and offered to AddImageFilename, which may reject it.
     */
    private static void ReadImageList(ObservableList<ImagePageStructure> imageTable, String listfile) {

        // A missing list file is passed over silently; run() then reports that no target file was
        // found.
        if (! new File(listfile).exists()){
            return; //何もしない:リストファイルが存在しない
        }
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String TEXT = null;
        int menuID = 1;
        
        try {
            // ファイルの読み込み準備
            fis = new FileInputStream(listfile);
            isr = new InputStreamReader(fis, "Shift-JIS");
            br = new BufferedReader(isr);
            TEXT = br.readLine();
            
            while(TEXT != null){
                //項目読み込み＆リスト追加
                {
                    ImagePageStructure listitem = new ImagePageStructure();
                    listitem.ReadItemEntry(TEXT);
                    AddImageFilename(menuID++, imageTable, listitem);
                }
                TEXT = br.readLine();
            }
            //読み込みファイルクローズ
            br.close();
            isr.close();
            fis.close();

            
        } catch (Exception e) {
            // Entries added before the failure stay in the table; the file is closed here too.
            errormsg(String.format("ERROR:ReadImageList:%s\n",e.toString()));
            try { if (fis != null) fis.close(); } catch (IOException e2) { }
        }

    }

    /**
     * Adds every plain file directly inside dirPath as a selected entry; subfolders are reported
     * and skipped, not searched. listFiles guarantees no order, so the processing order, and with
     * it which image is offered as join partner, follows whatever order the file system returns.
     */
    private static boolean ReadDirList(ObservableList<ImagePageStructure> imageTable, String dirPath){

        File dir = new File(dirPath);
        if (dir.isDirectory() != true){
            errormsg(String.format("ERROR:ReadDirList:Scanning Dirs:BaseDir Not directory:[%s]\n",dirPath));
            return false;
        }
        
        File[] entries = dir.listFiles();
        if (entries == null) return false;   // not listable: the caller reports no target file
        int count = 1;
        
        for(int i = 0; i < entries.length; i++){
            // The path is rebuilt from dirPath and the entry name, so entries keep the form in
            // which the folder was given.
            String fname = dirPath + File.separator + entries[i].getName();
            File filetest = new File(fname);
            
            if (filetest.exists() != true) {
                errormsg(String.format("WARNING:ReadDirList:File not exist[%s].\n",fname));
                continue;
            }
            
            if (filetest.isDirectory()) {
                errormsg(String.format("WARNING:ReadDirList:File name[%s] is Directory.(Folder:%s)\n",entries[i].getName(),dirPath));
                continue;
            }
            
            {   //  add to list
                ImagePageStructure listitem = new ImagePageStructure();
                listitem.SetimagePath(fname);
                listitem.Setselected(true);
                // The counter rises for every file offered, so files with rejected extensions
                // leave gaps in the numbering.
                AddImageFilename(count++, imageTable, listitem);
            }
        }        
        return true;
    }
    
    /**
     * Accepts an entry only if its file exists and an image type is set. The extension test sets
     * the ImageIO format name and maps .jpeg to jpg as well.
     */
    private static void AddImageFilename(int id, ObservableList<ImagePageStructure> imageTable, ImagePageStructure listitem){
        File Fil = new File(listitem.imagePath());
        if(!Fil.exists()) return;
        
        if (listitem.imagePath().toLowerCase().endsWith(".jpg")) listitem.SetimageType("jpg");
        else
        if (listitem.imagePath().toLowerCase().endsWith(".jpeg")) listitem.SetimageType("jpg");
        else
        if (listitem.imagePath().toLowerCase().endsWith(".png")) listitem.SetimageType("png");
        else
        if (listitem.imagePath().toLowerCase().endsWith(".bmp")) listitem.SetimageType("bmp");
        else
        if (listitem.imagePath().toLowerCase().endsWith(".gif")) listitem.SetimageType("gif");
        else {
            // An unknown extension only causes a warning; the entry is still added if a type was
            // set before this call.
            errormsg(String.format("WARNING:AddImageFilename:Find illegal file [%s]\n", listitem.imagePath()));
        }
            
        if (listitem.imageType() != null) {
            listitem.SetimageNum(id);
            listitem.SetimageName(GetFileName(listitem.imagePath()));
            // The date is the file's last-modified time as year/month/day hour:minute in the
            // default time zone.
            String dispDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Fil.lastModified());
            listitem.SetimageDate(dispDate);
            listitem.SetimageSize(Fil.length());
            imageTable.add(listitem);
        }
    }
    
    /**
     * Returns the text after the last slash or backslash, so "C:\scans\p1.png" gives "p1.png".
     * With no separator, lastIndexOf gives -1, the increment makes it 0, and the whole name comes
     * back.
     */
    private static String GetFileName(String Name) {
        String ret = Name.replace('\\', '/');
        int idx    = ret.lastIndexOf("/");
        idx++;
        if (idx > 0) {
            ret = ret.substring(idx);
        }
        return ret;
    }
    
    /**
     * Returns the folder part before the last separator, with backslashes turned into slashes.
     * Returns null when there is no separator or it is the first character, as in "/p1.png".
     */
    private static String GetFilePath(String Name) {
        String ret = Name.replace('\\', '/');
        int idx    = ret.lastIndexOf("/");
        if (idx > 0) {
            ret = ret.substring(0,idx);
            return ret;
        }else{
            return null;
        }
    }
    
    /**
     * Strips the last extension: "p1.tar.gz" gives "p1.tar". A name without a dot, or whose only
     * dot is its first character as in ".png", is returned whole.
     */
    private static String GetFilePrimary(String Name) {
        int idx    = Name.lastIndexOf(".");
        if (idx > 0) {
            String ret = Name.substring(0,idx);
            return ret;
        }else{
            g_param.LOGGER().finest(String.format("Primary not found[%s]\n", Name));
            return Name;
        }
    }
    
    /**
     * Returns the last extension with its dot, for example ".gz" for "p1.tar.gz". When there is no
     * dot after the first character, the whole name comes back rather than an empty string.
     */
    private static String GetFileExtension(String Name) {
        int idx    = Name.lastIndexOf(".");
        if (idx > 0) {
            String ext = Name.substring(idx);
            return ext;
        }else{
            g_param.LOGGER().finest(String.format("Extension not found[%s]\n", Name));
            return Name;
        }
    }
    
    /**
     * Removes a leading server or drive part. "//srv/share/p.png" and "\\srv\share\p.png" drop
     * everything up to the separator after the server name, giving "share/p.png" or "share\p.png".
     * "C:\dir\p.png", whose last colon is at index 1, gives "dir\p.png" by skipping the colon and
     * the next character. Any other name comes back unchanged.
     */
    private static String DeleteDriveName(String Name) {
        int idx    = Name.lastIndexOf(":");
        if (Name.startsWith("//")) {
            idx    = Name.indexOf("/",2);
            if (idx > 0) {
                String ret = Name.substring(idx+1);
                return ret;
            } else {
                g_param.LOGGER().finest(String.format("Server Name not found[%s]\n", Name));
                return Name;
            }
        } else if (Name.startsWith("\\\\")) {
            idx    = Name.indexOf("\\",2);
            if (idx > 0) {
                String ret = Name.substring(idx+1);
                return ret;
            } else {
                g_param.LOGGER().finest(String.format("Server Name not found[%s]\n", Name));
                return Name;
            }
        } else if (idx == 1) {
            String ret = Name.substring(idx+2);
            return ret;
        } else {
            g_param.LOGGER().finest(String.format("Drive/Server Name not found[%s]\n", Name));
            return Name;
        }
    }

    /**
     * スレッドが割り込み状態か確認.
     */
    private static boolean checkInterrupted() {
        // isInterrupted does not clear the flag, so every later call also returns true. On
        // interruption the close button is enabled, a message from g_param.lang is shown, and the
        // log is closed before returning true.
        if (Thread.currentThread().isInterrupted()) {
            exitButtonControll();
            feedback(g_param.lang("処理を中断します。")+"\n");
            loggerClose();
            return true;
        } else {
            return false;
        }
    }

    /**
     * コントローラーにメッセージを通知するThreadTask.
     * (Windowのcontrollerがある場合はそっちに通知する)
     */
    private static void feedback(String message) {
        // The message goes to the JavaFX thread through Platform.runLater, so it appears later but
        // in call order; without a controller it goes to standard output. It is logged at INFO
        // either way, which needs the logger created by loggerSetup.
        if (g_param.PAGECONTROLLER() != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    g_param.PAGECONTROLLER().feedback(message);
                }
            });
        }
        else {
            System.out.print(message);
        }
        g_param.LOGGER().info(message);
    }

    /**
     * Routed the same way as feedback, but logged as SEVERE, including the WARNING texts sent
     * through it.
     */
    private static void errormsg(String message) {
        if (g_param.PAGECONTROLLER() != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    g_param.PAGECONTROLLER().errormsg(message);
                }
            });
        }
        else {
            System.out.print(message);
        }
        g_param.LOGGER().severe(message);
    }

    /**
     * Queues a progress update for the window, then reports whether the thread has been
     * interrupted. The counter changes inside the queued task, so g_job_done advances only when a
     * controller exists and g_job_total is positive, and only on the JavaFX thread.
     */
    private static boolean modifyProgress(int finished_num) {

        {   // 進捗状況を更新
            if (g_param.PAGECONTROLLER() != null) {
                if (g_job_total > 0) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            double progress = 1.0;
                            // A count of zero or more is added to the done total, which is clamped
                            // to the job total. With 4 jobs, two calls of 1 show 0.5, and the
                            // fourth would show 1.0 but is held at 0.9999; a negative count skips
                            // this, leaving progress at 1.0.
                            if (finished_num >= 0) {
                                g_job_done += finished_num;
                                if (g_job_done >= g_job_total) g_job_done = g_job_total;
                                progress = (double)g_job_done/(double)g_job_total;
                                if (progress > 0.9999) progress = 0.9999;
                            }
                            g_param.PAGECONTROLLER().setprogressbar(progress);
                        }
                    });
                }
            }
        }
        return checkInterrupted();
    }

    /**
     * Asks the window to switch its button to closing; without a controller nothing happens.
     */
    private static void exitButtonControll() {
        if (g_param.PAGECONTROLLER() != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    g_param.PAGECONTROLLER().changebtnClose();
                }
            });
        }
    }

    /**
     * コントローラーにエラーメッセージを通知するThreadTask.
     * (Windowのcontrollerがある場合はそっちに通知する)
     */
    private static void errmsgbox(String message) {
        // Sent to the controller's errmsgbox instead of its errormsg; without a controller it goes
        // to standard output, and it is logged as SEVERE in both cases.
        if (g_param.PAGECONTROLLER() != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    g_param.PAGECONTROLLER().errmsgbox(message);
                }
            });
        }
        else {
            System.out.print(message);
        }
        g_param.LOGGER().severe(message);
    }

    /**
     * loggerイベント設定
     */
    private static void loggerSetup(String level) {
        // 自前のloggerを設定 (FileHandler以外をコントロールするには全部操作出来ないとだめ・・)
        g_param.SetLOGGER(Logger.getAnonymousLogger());
        // A new anonymous logger is made for each run, so handlers from an earlier run are not
        // carried over. The level starts at INFO, and a null or unrecognised level string leaves
        // it there.
        g_param.LOGGER().setLevel(Level.INFO); // ログ取得しなくてもInfoはここで上げておかないと無視される
        if (level != null) {
            if (level.equals("SEVERE")) g_param.LOGGER().setLevel(Level.SEVERE);
            else if (level.equals("WARNING")) g_param.LOGGER().setLevel(Level.WARNING);
            else if (level.equals("INFO")) g_param.LOGGER().setLevel(Level.INFO);
            else if (level.equals("CONFIG")) g_param.LOGGER().setLevel(Level.CONFIG);
            else if (level.equals("FINE")) g_param.LOGGER().setLevel(Level.FINE);
            else if (level.equals("FINER")) g_param.LOGGER().setLevel(Level.FINER);
            else if (level.equals("FINEST")) g_param.LOGGER().setLevel(Level.FINEST);
        }
        // Parent handlers are switched off, so records reach only the file handler added below;
        // with file output off they are printed nowhere, and console text comes from feedback and
        // errormsg themselves.
        g_param.LOGGER().setUseParentHandlers(false);
    
        // The file name includes the run's start stamp, so each run writes its own log file in the
        // log folder.
        String logfilename = g_param.LOGGER_OUTPUTPATH()
                           + File.separator
                           + String.format("PeldaVel_log_%s.txt",g_param.START_DATE_STRING_FILENAME()); 
        String logoutpath;

        // dirチェック
        if (g_param.LOGGER_FILEOUTPUT()) {
            logoutpath = g_param.LOGGER_OUTPUTPATH();
            
            // Each failed check turns file output off for this run and leaves a warning; several
            // checks can fail for the same path, each adding its own warning.
            if (logoutpath == null) {
                errormsg(String.format("WARNING:Log output path empty.\n"));
                g_param.SetLOGGER_FILEOUTPUT(false);
            } else {
                if (logoutpath.length() <= 0) {
                    errormsg(String.format("WARNING:Log output path empty.\n"));
                    g_param.SetLOGGER_FILEOUTPUT(false);
                }
                File file_logout = new File(logoutpath);
                if (file_logout.exists() != true) {
                    errormsg(String.format("WARNING:Log output path [%s] is not exist.\n",logoutpath));
                    g_param.SetLOGGER_FILEOUTPUT(false);
                }
                if (file_logout.isDirectory() != true) {
                    errormsg(String.format("WARNING:Log output path [%s] is not folder.\n",logoutpath));
                    g_param.SetLOGGER_FILEOUTPUT(false);
                }
            }
        }

        if (g_param.LOGGER_FILEOUTPUT()) {
            try{
                // FileHandlerを作成する。
                g_param.SetLOGGER_FILEHANDLER(new FileHandler(logfilename));

                // ログをテキスト形式で表現するように、Handlerにフォーマットを設定する。
                g_param.LOGGER_FILEHANDLER().setFormatter(new logformatter());
                // 自前のloggerにFileHandlerを追加する。
                g_param.LOGGER().addHandler(g_param.LOGGER_FILEHANDLER());
            } catch (Exception e) {
                // If the FileHandler cannot be created, the error goes only to standard output and
                // the run continues without a log file.
                System.out.printf("ERROR:loggerSetup:%s\n",e.toString());
                e.printStackTrace();
            }
        }
        
    }

    /**
     * Closing the file handler flushes and releases the log file; it is skipped when file output
     * is off or no handler was made.
     */
    private static void loggerClose() {
        if (g_param.LOGGER_FILEOUTPUT() && g_param.LOGGER_FILEHANDLER() != null) {
            // ファイルに出力されているログを保存する。
            g_param.LOGGER_FILEHANDLER().close();
        }
    }

}

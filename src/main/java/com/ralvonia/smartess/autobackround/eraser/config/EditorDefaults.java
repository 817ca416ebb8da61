/*
 * Holds app-wide static editor defaults: crop ratio labels, tool icons with their mode numbers,
 * brush icons and colors, stroke icons and widths, and font names with their asset paths. Several
 * arrays have equal lengths and line up by position, so an entry added to one must be added to its
 * partner at the same index.
 */
package com.ralvonia.smartess.autobackround.eraser.config;

import android.graphics.Bitmap;

import com.ralvonia.smartess.autobackround.eraser.R;

public final class  EditorDefaults {

	public static String[] ratioNames={"Custom","Square"," 2:3 "," 3:2 "," 3:4 "," 3:5 "," 4:5 "};
	/**
	 * Shared across the app; ColorTintFilter reads sourceBitmap when it is constructed, so this
	 * must be set before creating one.
	 */
	public static Bitmap defaultBitmap = null,sourceBitmap=null;
	/**
	 * Nine entries, matched by position with toolModes below.
	 */
	public static Integer[] toolIcons={R.drawable.draw_btn_selector,R.drawable.text_btn_selector,R.drawable.effects_btn_selector,R.drawable.crop_btn_selector,R.drawable.orientation_btn_selector,R.drawable.brightness_btn_selector,R.drawable.contrast_btn_selector,R.drawable.saturation_btn_selector,R.drawable.focus_btn_selector};
	
	// The edit mode of each tool, in the order of toolIcons
	public static int[] toolModes={8,10,0,1,2,3,4,5,13};
	
	// [Start] Draw Tools 
	public static Integer[] brushIcons={R.drawable.eraser_draw,R.drawable.red_color,R.drawable.skyblue_color,R.drawable.lightgreen_color,R.drawable.blue_color,R.drawable.pink_color,R.drawable.yellow_color};

	/**
	 * Matched by index with brushIcons. Slot 0 holds 0 where the eraser icon sits; the other six
	 * are color resource ids, not ARGB values.
	 */
	public static int[] brushColors={0,R.color.draw_red,R.color.draw_skyblue,R.color.draw_grennlight,R.color.draw_blue,R.color.draw_pink,R.color.draw_yellow};
	public static Integer[] strokeIcons={R.drawable.stroke_a,R.drawable.stroke_b,R.drawable.stroke_c,R.drawable.stroke_d,R.drawable.stroke_e,R.drawable.stroke_f,R.drawable.stroke_g};

	/**
	 * Matched by index with strokeIcons; both have seven entries, rising from 5 to 65 in steps of
	 * 10.
	 */
	public static int[] strokeWidths={5,15,25,35,45,55,65};
	/**
	 * Opaque green in ARGB form: alpha ff, red 00, green ff, blue 00.
	 */
	public static int defaultColor=0xff00ff00;
	/**
	 * Both equal the smallest entry of strokeWidths.
	 */
	public static float minStrokeSize=5f, defaultStrokeSize=5f;
	 /**
	  * Matched by index with fontPaths; both hold six entries.
	  */
	 public static String fontNames[]={
	        "MyRaid Pro", 
	        "Curlz MT", 
	        "Chiller", 
	        "Forte", 
	        "Gigi Regular", 
	        "Harrington", 
		};
	    public static String fontPaths[]={	  
	            "font/myriad_pro.ttf", 
		        "font/curlz.ttf", 
	            "font/chiller.ttf",
	            "font/forte.ttf", 
	            "font/gigi.ttf", 
	            "font/harington.ttf",
	       };
}

/*
 * Produces a filtered bitmap from one source image, choosing the effect by an index from 0 to 15
 * in applyFilter. The constructor stores the source and caches its size. Private helpers either
 * blend resource textures (applyVignette), paint edge gradients into resultBitmap
 * (drawEdgeShadows) or redraw through a ColorMatrix (drawWithMatrix). Several cases chain these
 * steps through the shared resultBitmap field, so drawEdgeShadows must run before drawWithMatrix
 * reads that field. Some cases pass pixels through BrightnessContrastEffect or
 * SaturationContrastEffect via MFORImage.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.os.Build;

import com.ralvonia.smartess.autobackround.eraser.R;
import com.image.filter.effect.BrightnessContrastEffect;
import com.image.filter.effect.SaturationContrastEffect;
import com.image.filter.effect.model.MFORImage;

public final class PhotoFilterProcessor {

	/**
	 * Cached from the source at construction and used as the size of most outputs, even when the
	 * input is an intermediate bitmap.
	 */
	int imageWidth,imageHeight;
	Bitmap sourceImage = null;
	/**
	 * Serves both as the hand-off between chained steps and as applyFilter's return value, so it
	 * keeps its value between calls.
	 */
	Bitmap resultBitmap=null;
	Context context; 

	 /* Constructor*/
	public PhotoFilterProcessor(Context context,Bitmap sImage)
	{ 
		super();  
		this.context = context;
		// The cached size also sizes drawWithMatrix's output.
		sourceImage = sImage;  
		imageWidth = sourceImage.getWidth();
		imageHeight = sourceImage.getHeight(); 
	}



	/**
	 * Composites three full-size layers onto a new ARGB_8888 bitmap. First the source is drawn
	 * with SCREEN; then the noise texture, tinted by a fixed color, is drawn with OVERLAY; then
	 * the vignette texture, tinted by another color, is drawn with OVERLAY. Both textures are
	 * decoded on each call. With CLAMP shaders, a texture smaller than the source repeats its edge
	 * pixels over the rest.
	 */
	@SuppressLint("NewApi")  
	private Bitmap applyVignette(Bitmap source) {
		Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	 		
		Bitmap vignetteRing = BitmapFactory.decodeResource(context.getResources(), R.drawable.noise_img, options);
		Bitmap vignetteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vignetee, options);
		int width = source.getWidth();
		int height = source.getHeight();

		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint baseImagePaint = new Paint();
		BitmapShader	shader =
				new	BitmapShader(source,	TileMode.CLAMP,	TileMode.CLAMP);
		baseImagePaint.setShader(shader);
		baseImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		Paint noiseImagePaint = new Paint();
		noiseImagePaint.setAlpha(120);
		BitmapShader	shader2 =
				new	BitmapShader(vignetteRing,	TileMode.CLAMP,	TileMode.CLAMP);
		noiseImagePaint.setShader(shader2)	;
        ColorFilter lutCF=new PorterDuffColorFilter(Color.parseColor("#E53D37"), PorterDuff.Mode.SRC_ATOP);
		noiseImagePaint.setColorFilter(lutCF);
		noiseImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
		
		Paint vignetteShadingPaint = new Paint();
		BitmapShader	shader3 =
				new	BitmapShader(vignetteBitmap,	TileMode.CLAMP,	TileMode.CLAMP);
		vignetteShadingPaint.setShader(shader3);
		noiseImagePaint.setAlpha(120);
        ColorFilter lutCF4=new PorterDuffColorFilter(Color.parseColor("#E3DFC4"), PorterDuff.Mode.SRC_ATOP);
        vignetteShadingPaint.setColorFilter(lutCF4);
		vignetteShadingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

		Canvas canvas = new Canvas(output);
		// Because the output starts fully transparent, SCREEN (src + dst − src·dst) leaves exactly
		// the source pixels as the base layer.
		canvas.drawRect(0, 0, width, height, baseImagePaint); 
		canvas.drawRect(0, 0, width,    height, noiseImagePaint);
	    canvas.drawRect(0, 0, width,   	 height, vignetteShadingPaint);
		return output;
	}

	// Draws the current result (or the source image when parent is null) through the color matrix
	private  Bitmap drawWithMatrix(ColorMatrix mMatrix, Bitmap parent) {

		// RGB_565 has no alpha channel, so transparency is lost. The size comes from the cached
		// dimensions rather than from the bitmap being drawn.
		Bitmap mBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBitmap);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(mMatrix));
		// Only the null test uses parent; the bitmap actually drawn is the resultBitmap field.
		// Callers therefore pass resultBitmap after filling it.
		if(parent != null)
			c.drawBitmap(resultBitmap, 0, 0, paint);
		else
			c.drawBitmap(sourceImage, 0, 0, paint);

		return mBitmap;
	} 
	/**
	 * Replaces resultBitmap with a mutable ARGB_8888 copy of the source. It then paints
	 * black-to-transparent gradients along all four edges at alpha 125.
	 */
	private void drawEdgeShadows()
	{  
		if(resultBitmap!=null)
			resultBitmap = null;
		resultBitmap = sourceImage.copy(Bitmap.Config.ARGB_8888, true); 
		Canvas workingCanvas = new Canvas(resultBitmap);
		// For a width of 500, the left strip is 100 pixels wide, but its gradient fades over only
		// the first 50. CLAMP keeps the remaining 50 pixels of the strip transparent. The right
		// strip's gradient runs over its full width, from x 500 to 400.
		int leftX =  imageWidth/5;
		int leftXEnd = (int)leftX/2;
		int rightX = imageWidth/5 ;
		int rightXEnd = imageWidth-rightX ;

		// The top and bottom strips are each a fifth of the height, and each gradient fades over
		// the full strip.
		int topY = imageHeight/5;
		int bottomY = imageHeight/5;
		int bottomYEnd = imageHeight - (int)bottomY ;

		LinearGradient leftX1 = new LinearGradient(
				0, // left point
				imageHeight/2, // left point y
				leftXEnd ,  // rightpointx
				imageHeight/2, // right point y
				Color.BLACK,  // left color
				Color.TRANSPARENT, // right color
				TileMode.CLAMP);
		LinearGradient leftY1 = new LinearGradient(
				imageWidth/2, // upper point
				0, // 
				imageWidth/2,
				
				topY,
				Color.BLACK,
				Color.TRANSPARENT,
				TileMode.CLAMP); 
		LinearGradient rightX1 = new LinearGradient(
				imageWidth,
				imageHeight/2,
				rightXEnd,
				imageHeight/2,
				Color.BLACK,
				Color.TRANSPARENT,
				TileMode.CLAMP);
		LinearGradient rightY1 = new LinearGradient( 
				imageWidth/2,
				imageHeight,
				imageWidth/2,
				bottomYEnd,
				Color.BLACK,
				Color.TRANSPARENT,
				TileMode.CLAMP);

		Paint paintShadow = new Paint(); 
		paintShadow.setShader(leftX1); 
		paintShadow.setAntiAlias(true); 
		paintShadow.setDither(true);
		paintShadow.setAlpha(125);
		Rect leftXRect = new Rect(0, 0,  leftX, imageHeight);
		RectF leftXRectF = new RectF(leftXRect);
		workingCanvas.drawRect(leftXRectF, paintShadow);

		paintShadow.setShader(leftY1);
		Rect outRectLeft = new Rect(0, 0, imageWidth  , topY);
		RectF outRectLeftLowerF = new RectF(outRectLeft);
		workingCanvas.drawRect(outRectLeftLowerF, paintShadow);



		paintShadow.setShader(rightX1); 
		Rect rightXRect = new Rect( imageWidth,  0, imageWidth-rightX, imageHeight);
		RectF rightXRectF = new RectF(rightXRect);
		workingCanvas.drawRect(rightXRectF, paintShadow);

		paintShadow.setShader(rightY1);
		Rect rightYRect = new Rect( 0,  imageHeight-bottomY, imageWidth, imageHeight);
		RectF rightYRectF = new RectF(rightYRect);
		workingCanvas.drawRect(rightYRectF, paintShadow);


	}

	/**
	 * Runs the effect for one index and returns resultBitmap. An index outside 0–15 matches no
	 * case and returns whatever the previous call left in that field, which is null on a fresh
	 * instance.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final Bitmap applyFilter(int filterIndexNo) {

		ColorMatrix mSaturationMatrix  = new ColorMatrix();
		int width2 = imageWidth;
		int height2 = imageHeight;
		ColorMatrix mExposureMatrix;
		ColorMatrix mTemperatureMatrix;
		switch (filterIndexNo) {

		case 0 : 

			// Saturation 0 gives grayscale. With a null parent, the source is drawn into an
			// RGB_565 bitmap.
			mSaturationMatrix.setSaturation(0.0f); 
			resultBitmap = drawWithMatrix(mSaturationMatrix,null);
			break ;

		case 1:  
			resultBitmap =applyVignette(sourceImage) ; 
			break;

		case 2 	: mTemperatureMatrix = new ColorMatrix();
		// The third row replaces blue with the input red while red and green stay unchanged. For
		// example, (200,50,10) becomes (200,50,200). The vignette layers are then applied to that
		// result.
		float []mat = new float[]{	1, 	0,  0,  0,  0,
				                   	0,  1,  0,  0,  0,
				                   	1,  0,  0,  0,  0,
				                   	0,  0,  0,  1,  0, };
		mTemperatureMatrix.set(mat);
		resultBitmap = drawWithMatrix(mTemperatureMatrix, null);
		resultBitmap =applyVignette(resultBitmap) ; 		    	break ;

		case 3: 
			mExposureMatrix = new ColorMatrix();
			// Blue becomes R+G+B, capped at 255. For example, (100,50,30) gets blue 180.
			// drawEdgeShadows must fill resultBitmap first because drawWithMatrix reads that
			// field.
			float []mat3 = new float[]{	1, 	0,  0,  0,  0,
					                   	0,  1,  0,  0,  0,
					                   	1,  1,  1,  0,  0,
					                   	0,  0,  0,  1,  0};
			mExposureMatrix.set(mat3);
			drawEdgeShadows();
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);
			break;
		case 4: 
			mExposureMatrix = new ColorMatrix();

			// Green becomes G+B, capped at 255, applied over the edge-shadowed copy.
			float []mat4 = new float[]{		1, 	0,  0,  0,  0,
											0,  1,  1,  0,  0,
											0,  0,  1,  0,  0,
											0,  0,  0,  1,  0,};
			mExposureMatrix.set(mat4);
			drawEdgeShadows();
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);
			break;

		case 5: 

			int[] colorsGradient = {Color.parseColor("#FFD900"),Color.parseColor("#FF5300"),Color.parseColor("#FF0D00"),Color.parseColor("#AD009F"),Color.parseColor("#1924B1")};
			// The first stop sits at 0.2, so with CLAMP the top fifth of the image is filled with
			// the first color. The stops then run down to the last color at the bottom edge, all
			// at alpha 110.
			float[] gradientPos	= new float[]{0.2f,0.4f,0.6f,0.8f,1.0f};
			if(resultBitmap!=null) resultBitmap = null;
			resultBitmap = sourceImage.copy(Bitmap.Config.ARGB_8888, true);
			Canvas workingCanvas = new Canvas(resultBitmap);
			LinearGradient filmGradient = new LinearGradient 	(	0, 	0, 	0,workingCanvas.getHeight(),colorsGradient, 	gradientPos,TileMode.CLAMP);
			Paint p= new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setAlpha(110);
			p.setShader(filmGradient);
			workingCanvas.drawRect(0, 0,	workingCanvas.getWidth(),workingCanvas.getHeight(),p);
			break;

		case 6: 
			mExposureMatrix = new ColorMatrix();
			// Red becomes R+B, capped at 255, applied over the edge-shadowed copy.
			float []mat6 = new float[]{		1, 	0,  1,  0,  0,
											0,  1,  0,  0,  0,
											0,  0,  1,  0,  0,
											0,  0,  0,  1,  0};
			mExposureMatrix.set(mat6);
			drawEdgeShadows();
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);
			break;



		case 7		:Bitmap baseBitmap  =	sourceImage;

		Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap vignetteRing = BitmapFactory.decodeResource(context.getResources(), R.drawable.noise_img, options);

		int width = baseBitmap.getWidth();
		int height = baseBitmap.getHeight();

		Bitmap outputBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Starting from black, the two SCREEN draws simply add their layers.
		outputBitmap2.eraseColor(Color.BLACK);
		Paint vignetteShadingPaint2 = new Paint();
		BitmapShader	shader32 =
				new	BitmapShader(baseBitmap,	TileMode.CLAMP,	TileMode.CLAMP);
		vignetteShadingPaint2.setShader(shader32);
		ColorFilter filter;
		// MULTIPLY with pure red keeps only the red channel of the source. Likewise, the green
		// filter below keeps only the noise texture's green, so the result is source red plus
		// noise green.
		filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		vignetteShadingPaint2.setColorFilter(filter);
		vignetteShadingPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		Paint noiseImagePaint2 = new Paint();
		BitmapShader	shader4 =
				new	BitmapShader(vignetteRing,	TileMode.CLAMP,	TileMode.CLAMP);
		noiseImagePaint2.setShader(shader4)	;
		ColorFilter lutCF5=new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		noiseImagePaint2.setColorFilter(lutCF5);
		noiseImagePaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		Canvas c = new Canvas(outputBitmap2);
		c.drawRect(0, 0, width,    height,  vignetteShadingPaint2);	
		c.drawRect(0, 0, width, height, noiseImagePaint2);
		resultBitmap = outputBitmap2;    		  
		break;
 
 
		case 8:  
			// Scales red by 0.8 and green and blue by 0.5, keeping alpha. For example,
			// (200,200,200) becomes (160,100,100).
			float []h1 = new float[]{	0.8f,  0,                      0,                    0,                    0,
				                  	0,                      0.5f,                  0,                    0,                   0,
				                  	0,                    0,                     0.5f,                    0,                   0,
				                  	0,                     0,        0,                    1f,                  0 };

			ColorMatrix ddf = new ColorMatrix(h1);
			Bitmap outputBitmapccc = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
			Canvas c5 = new Canvas(outputBitmapccc);

			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(ddf));

			c5.drawBitmap(sourceImage, 0, 0, paint );
			resultBitmap = outputBitmapccc;  
			break;
			
		case 9:  
			
			Bitmap img3 = sourceImage;

			BrightnessContrastEffect eff = new BrightnessContrastEffect(); 
			eff.setBrightness(1.5f);
			MFORImage drawable3 =    MFORImage.fromBitmap(img3);
			// The effect's returned pixel array is wrapped at the cached size. Red is then raised
			// by blue through the matrix.
			resultBitmap = Bitmap.createBitmap( eff.mfFilterDetailed(drawable3, width2, height2),width2,height2, Bitmap.Config.ARGB_8888);
			mExposureMatrix = new ColorMatrix();
			float []mat9 = new float[]{	1, 	0,  1,  0,  0,
					                   	 0,  1,  0,  0,  0,
					                   	 0,  0,  1,  0,  0,
					                     0,  0,  0,  1,  0};
			mExposureMatrix.set(mat9);
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);

			
			break;
			
			
		case 10
		:	Bitmap img2 =	sourceImage;
		SaturationContrastEffect effect = new SaturationContrastEffect();
		
		MFORImage drawable222 =    MFORImage.fromBitmap(img2); 
		// SaturationContrastEffect runs with whatever settings it has on construction, since none
		// are set here.
		img2 = Bitmap.createBitmap( effect.mfFilterDetailed(drawable222, width2, height2),width2,height2, Bitmap.Config.ARGB_8888);
		
		resultBitmap = img2;
		break;
		
		case 11		: 
			Matrix matrix = new Matrix();
			// Scaling y by −1 flips the lower half of the source vertically to form the
			// reflection.
			matrix.preScale(1.0f, -1.0f);

			// create the reflection image
			Bitmap reflectionImage=Bitmap.createBitmap(sourceImage, 0, height2   /    2,imageWidth, height2/2, matrix, false);

			// The output is the source height plus half of it. For a height of 400, the bitmap is
			// 600 tall and the reflection is built from rows 200–399, placed below a 4-pixel
			// margin drawn with a default paint.
			Bitmap bm = Bitmap.createBitmap(imageWidth, (imageHeight+ height2/2), Bitmap.Config.ARGB_8888);
			Canvas cab = new Canvas(bm);

			//draw the topImage

			cab.drawBitmap(sourceImage, 0, 0, null);

			//draw the margin
			Paint paint2 = new Paint();
			int margin = 4;
			cab.drawRect(0, height2, imageWidth, height2+margin, paint2);

			//draw the reflection
			cab.drawBitmap(reflectionImage, 0, height2+margin, null);


			Paint reflectionPaint = new Paint(); 
			reflectionPaint.setShader(
					new LinearGradient(0, 
							sourceImage.getHeight(), 
							0,
							bm.getHeight()+margin, 
							0x70ffffff,
							0x00ffffff, 
							TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's
			// alpha. The reflection and margin therefore fade from alpha 0x70 (about 44%) down to
			// 0.
			reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			//draw the transparent gradient

			cab.drawRect(0, height2, imageWidth, bm.getHeight()+margin, reflectionPaint);
			resultBitmap = bm;
			break;

		case 12
		:Bitmap original = sourceImage;
		Paint ptBlur = new Paint();
		final int width232 = imageWidth;
		final int height232 = imageHeight;
		final int shadowDertX = 15;
		final int dstX = width232;
		final int dstY = height232;
		Bitmap finalImage = Bitmap.createBitmap(dstX, dstY, original.getConfig());   
		Canvas canvas4 = new Canvas(finalImage);
		// extractAlpha yields a mask of the source's alpha only. Drawing it with a colored paint
		// fills the mask with that color.
		Bitmap alpha4 = original.extractAlpha();

		canvas4.drawBitmap(original, 0, 0, ptBlur);

		Paint paint24 = new Paint();
		paint24.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY ));
		paint24.setColor(Color.BLACK);  
		canvas4.drawBitmap(alpha4, 0, 0, paint24);


		// shadowDertX is used only as the blur radius. Both mask draws are at (0,0), so the shadow
		// is not offset.
		BlurMaskFilter bf = new BlurMaskFilter(shadowDertX, BlurMaskFilter.Blur.NORMAL);
		paint24.setMaskFilter(bf);
		paint24.setAlpha(100);   
		canvas4.drawBitmap(alpha4, 0, 0, paint24);  
		resultBitmap  = finalImage;
		break; 
		
		
		case 13
		:mSaturationMatrix = new ColorMatrix();	
		// Saturation 1 is the identity matrix. This step therefore only copies the source into
		// RGB_565, dropping alpha, before the brightness effect runs.
		mSaturationMatrix.setSaturation(1);  
		Bitmap mBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.RGB_565);
		Canvas canvas3 = new Canvas(mBitmap);
		Paint paint4 = new Paint();
		paint4.setColorFilter(new ColorMatrixColorFilter(mSaturationMatrix)); 
		Bitmap bitmapRot = sourceImage;  
		canvas3.drawBitmap(bitmapRot, 0, 0, paint4);
		BrightnessContrastEffect brightEffect = new BrightnessContrastEffect();
		brightEffect.setBrightness(1.5f);
		MFORImage drawable2 =    MFORImage.fromBitmap(mBitmap); 
		resultBitmap = Bitmap.createBitmap(	brightEffect.mfFilterDetailed(drawable2, width2, height2), width2, height2,Bitmap.Config.ARGB_8888);

		// The last column subtracts 2 from each color channel. For example, a red of 100 becomes
		// 98.
		float []n2 = new float[]{
				1,	0,	0,	0,	-2,
				0,	1,	0,	0,	-2,
				0,	0,	1,	0,	-2,
				0,	0,	0,	1,	0 };
		ColorMatrix cmt23 = new ColorMatrix(n2);

		resultBitmap =  drawWithMatrix(cmt23, resultBitmap);

		break;	    



 


		case 14: 
			BrightnessContrastEffect beff = new BrightnessContrastEffect(); 
			beff.setBrightness(1.8f);
			MFORImage drawable4 =    MFORImage.fromBitmap(sourceImage);
			// Brightness 1.8 is applied into an RGB_565 bitmap. Blue then becomes R+G+B, capped at
			// 255.
			resultBitmap = Bitmap.createBitmap( beff.mfFilterDetailed(drawable4, imageWidth, imageHeight),imageWidth,imageHeight, Bitmap.Config.RGB_565);
			mExposureMatrix = new ColorMatrix();
			float []mat4_ = new float[]{	1, 	0,  0,  0,  0,
					                   		0,  1,  0,  0,  0,
					                    	1,  1,  1,  0,  0,
					                     	0,  0,  0,  1,  0,};
			mExposureMatrix.set(mat4_);
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);
			break;

		case 15: 
			mExposureMatrix = new ColorMatrix();
			// Sepia weights: for example, (100,100,100) becomes r 135.1, g 120.3, b 93.7.
			float []mat8_ = new float[]{	 .393f, .769f, .189f,0,0 ,//r = red * .393 + green * .769 + blue * .189  
					                         .349f, .686f, .168f,0,0, //g = red * .349 + green * .686 + blue * .168  
					                        .272f, .534f, .131f,0,0, //b = red * .272 + green * .534 + blue * .131  
					                        0,       0,        0,1,0,
					                        0,       0,        0,0,1 };
			mExposureMatrix.set(mat8_);
			drawEdgeShadows();
			resultBitmap = drawWithMatrix(mExposureMatrix, resultBitmap);
			break;



		}
		return resultBitmap; 
	}
}

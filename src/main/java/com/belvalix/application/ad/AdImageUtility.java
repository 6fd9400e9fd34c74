package com.belvalix.application.ad;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class AdImageUtility {


	public static String getImageBytesString(ImageView imageView){
		// Get the view's drawing as a bitmap
		imageView.buildDrawingCache();
		Bitmap bitmap = imageView.getDrawingCache();
				
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String img_str = "";
        // Compress image to lower quality scale
        if (imageView.getTag() != null && imageView.getTag().toString().length() > 2)
        {
        	// Both branches write JPEG at quality 90, so PNG tags still produce JPEG data.
        	if (((String)imageView.getTag()).contains(".png"))
        		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        	else
        		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        	byte[] imagedata = stream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks in the output.
            img_str = Base64.encodeToString(imagedata, 0);
        }
        return img_str;
	}
	
	public static Bitmap resizeImage(Bitmap bitmapOrg){

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		// Output is always 160x208, whatever the source aspect ratio; for example, 320x320 becomes
		// 160x208 and is stretched vertically.
		int newWidth = 160;
		int newHeight = 208;

		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// rotate the Bitmap
		matrix.postRotate(0);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg,  newWidth,  newHeight, true);
		
		return resizedBitmap;

	}

}

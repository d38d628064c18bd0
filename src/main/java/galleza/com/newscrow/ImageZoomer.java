/*
 * Shows one image full screen. onCreate reads the "url" extra and has Picasso load it into
 * imgZoom, so the view stays empty until the download completes.
 */
package galleza.com.newscrow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image of the "url" extra full screen.
 */
public class ImageZoomer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoomer);
        Picasso.with(this)
                .load(getIntent().getStringExtra("url"))
                .into((ImageView) findViewById(R.id.imgZoom));
    }
}

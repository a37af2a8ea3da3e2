/*
 * Robolectric tests of the exception work-order screen. The first test opens it from a transport
 * row on the main screen and then checks its text fields, its status colour and its two photos.
 * The second test adds exceptions whose evidence URL is null or empty and checks that no photo
 * shows. waitForPhoto treats a photo as loaded only when the centre pixel of the image view's
 * bitmap is within 24 of the expected colour on each channel. The helpers openFromRow,
 * waitForPhoto and text are public and static, so other tests can call them.
 */
package com.alberel.mytransportlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Native graphics mode lets decoded bitmaps hold real pixel values, which getPixel in waitForPhoto
 * reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExceptionDetailActivitTest extends AppTestCase {

    @Test
    public void aHandledExceptionShowsItsResultTraceAndPhotos() throws Exception {
        loginAs("13800004011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row is bound straight from the backend's record for transport 40011, not from the
        // tab's own list request.
        View row = TransportRows.row(main, 40011);
        assertEquals("处理完成", text(row, R.id.tv_trans_state));
        ExceptionDetailActivit detail = openFromRow(main, row);
        final View root = detail.getWindow().getDecorView();
        // The detail fills its fields from a reply that comes later. Waiting for a non-empty
        // transport number means the reply has been bound before the assertions below read any
        // field.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, R.id.tv_trans_number).length() > 0;
            }
        });
        assertEquals("处理结果：已与货主核实，延误不予追责", text(root, R.id.tv_result));
        assertEquals("4001", text(root, R.id.tv_trans_number));
        assertEquals("运输异常", text(root, R.id.tv_exc_type));
        TextView status = (TextView) detail.findViewById(R.id.tv_trans_state);
        assertEquals("处理完成", status.getText().toString());
        // Both sides are resolved ARGB ints, so the status text must use exactly the green colour
        // resource.
        assertEquals(detail.getResources().getColor(R.color.green), status.getCurrentTextColor());
        assertEquals("途中遇暴雨封路，延误一天到达", text(root, R.id.tv_exc_desc));
        assertEquals("YD40011", text(root, R.id.tv_order_number));
        assertEquals("已签收", text(root, R.id.tv_order_state));
        // Each photo is awaited on its own, because the images load after the text fields.
        waitForPhoto(detail, R.id.iv_pic1, Color.rgb(0xE5, 0x39, 0x35));
        waitForPhoto(detail, R.id.iv_pic2, Color.rgb(0x1E, 0x88, 0xE5));
        // With two evidence images the third slot is hidden, not left holding a placeholder.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_pic3).getVisibility());
    }

    /** Taps the row's exception strip and opens the work order it starts. */
    public static ExceptionDetailActivit openFromRow(MainActivity main, View row) throws Exception {
        // The strip starts an activity instead of showing it. The started intent is captured and
        // then used to build the detail, which is how its extras reach the screen.
        click(row.findViewById(R.id.ll_exception));
        Intent intent = nextStartedActivity(main);
        // Fails early if the strip opens any other screen.
        assertEquals(ExceptionDetailActivit.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExceptionDetailActivit.class, intent).setup().get();
    }

    /** Waits until the image view shows the downloaded photo: a solid colour, unlike the placeholder. */
    public static void waitForPhoto(ExceptionDetailActivit detail, int id, final int colour) throws Exception {
        final ImageView view = (ImageView) detail.findViewById(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While the view is hidden or holds a drawable that is not a BitmapDrawable, the
                // condition returns false, so waiting goes on.
                if (view.getVisibility() != View.VISIBLE || !(view.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // Only the centre pixel is compared. For an expected red channel of 0xE5 (229), a
                // sampled 210 passes (a difference of 19) and 200 fails (a difference of 29). Each
                // of the three channels must pass.
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                return Math.abs(Color.red(colour) - Color.red(pixel)) < 24 && Math.abs(Color.green(colour) - Color.green(pixel)) < 24
                        && Math.abs(Color.blue(colour) - Color.blue(pixel)) < 24;
            }
        });
    }

    /**
     * Throws NullPointerException if the id is not found under root, and ClassCastException if the
     * view is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anExceptionWithoutPhotosShowsNone() throws Exception {
        // One pass uses a null evidence URL and one uses an empty URL. Each pass clones exception
        // 4001 under a fresh id, 3991 and then 3992, so the cases do not collide with each other
        // or with the seeded record.
        String[] evidence = {null, ""};
        for (int i = 0; i < evidence.length; i++) {
            // deepCopy leaves the seeded 4001 unchanged for the other test.
            JsonObject exception = backend.find("exceptions", "exceptionId", "4001").deepCopy();
            exception.addProperty("exceptionId", 3991 + i);
            exception.addProperty("exceptionEvidenceUrl", evidence[i]);
            backend.list("exceptions").add(exception);
            // Opened directly with the exceptionId extra, with no row to tap.
            ExceptionDetailActivit detail = Robolectric.buildActivity(ExceptionDetailActivit.class, new Intent(
                    RuntimeEnvironment.getApplication(), ExceptionDetailActivit.class).putExtra("exceptionId", 3991 + i)).setup().get();
            final View root = detail.getWindow().getDecorView();
            // No photo can be waited for here, so the description text marks that the reply has
            // been bound before the visibility check.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(root, R.id.tv_exc_desc).length() > 0;
                }
            });
            assertEquals(View.GONE, detail.findViewById(R.id.iv_pic1).getVisibility());
        }
    }
}

// Stand-in for mlxy.utils.T (the Toast helper of com.github.chihane:AndroidUtils), which no
// registry serves: only the member this app calls.
package mlxy.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    private T() {
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

package unnamed;

import android.content.Context;
import android.os.Handler;

import com.jemixo.kasauti.MainActivity;

/**
 * A method channel of the app: answers the calls that the Dart side sends under its name.
 */
public abstract class BaseChannelHandler {
    public final Context context;

    /**
     * Only the activity is kept, as context; the handler is taken but not stored.
     */
    public BaseChannelHandler(MainActivity activity, Handler handler) {
        this.context = activity;
    }

    public abstract String getChannelName();

    public abstract void onMethodCall(MethodCall call, MethodResult result);
}

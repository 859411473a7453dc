// Stand-in for the push service's registry, which can't be had here (see README): pushes arrive
// on this machine as the broadcast ACTION_PUSH with the extras "url" and "notificationId".
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class PushRegistry {

    public static final String ACTION_PUSH = "unnamed.PUSH";

    public interface PushListener {
        void onMessage(PushMessage message);
    }

    private final Context context;
    private PushListener listener;

    private PushRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushRegistry from(Context context) {
        return new PushRegistry(context);
    }

    public PushRegistry setListener(PushListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives pushes from now on: each is posted as a notification and handed to the listener.
     */
    public void connect() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                PushMessage message = new PushMessage(intent.getStringExtra("url"),
                        intent.getIntExtra("notificationId", 0));
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(message.content.url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel("push", "Push",
                            NotificationManager.IMPORTANCE_DEFAULT));
                    builder.setChannelId("push");
                }
                manager.notify(message.notificationId, builder.build());
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_PUSH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}

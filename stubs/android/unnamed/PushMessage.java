// Stand-in for the push service's message, which can't be had here (see README).
package unnamed;

public class PushMessage {

    public final Content content;
    public final int notificationId;

    public static class Content {
        public final String url;

        Content(String url) {
            this.url = url;
        }
    }

    PushMessage(String url, int notificationId) {
        this.content = new Content(url);
        this.notificationId = notificationId;
    }
}

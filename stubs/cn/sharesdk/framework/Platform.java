// Stand-in for the ShareSDK library, which no registry here serves: only what the app calls.
package cn.sharesdk.framework;

/** A place to share to. */
public abstract class Platform {

    public abstract String getName();

    /** What is shared: the text and the image file. */
    public static class ShareParams {
        private String text;
        private final String imagePath;

        public ShareParams(String text, String imagePath) {
            this.text = text;
            this.imagePath = imagePath;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}

package ratedialog;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * A completion callback for MediaScannerConnection.scanFile that ignores the scanned path and Uri.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}

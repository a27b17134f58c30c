/*
 * Lists a folder's files through the Storage Access Framework as plain MediaFile records.
 * MediaQueryBuilder queries the folder's child documents and turns each row into a name, a
 * document uri string and a modification time. It then sorts them newest first; on failure it
 * prints the error and returns whatever it had read.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * One file of a folder reached through a persisted SAF tree uri: its display name and its
 * document uri as a string (callers Uri.parse it).
 */
public final class MediaFile {
    public String name;
    public String path;
    public long lastModified;

    /**
     * Lists the direct children of a tree uri (the status folder on API 30+), newest first.
     */
    public static final class MediaQueryBuilder {
        public final Context context;
        public final Uri treeUri;

        public MediaQueryBuilder(Context context, Uri treeUri) {
            this.context = context;
            this.treeUri = treeUri;
        }

        public static MediaQueryBuilder forDirectory(Context context, Uri treeUri) {
            return new MediaQueryBuilder(context, treeUri);
        }

        public List<MediaFile> query() {
            List<MediaFile> files = new ArrayList<>();
            // Rows are read by position below, so id, name and time must stay at indexes 0, 1 and
            // 2.
            String[] projection = {DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED};
            // Asks for the children of the tree's own document only; subfolders come back as
            // entries and are not descended into.
            try (Cursor cursor = context.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(
                    treeUri, DocumentsContract.getTreeDocumentId(treeUri)), projection, null, null, null)) {
                // A null cursor simply yields an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    MediaFile file = new MediaFile();
                    file.path = DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0)).toString();
                    file.name = cursor.getString(1);
                    file.lastModified = cursor.getLong(2);
                    files.add(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so a partial list is sorted too: times 100 and 200 come out
            // with 200 first.
            files.sort((a, b) -> Long.compare(b.lastModified, a.lastModified));
            return files;
        }
    }
}

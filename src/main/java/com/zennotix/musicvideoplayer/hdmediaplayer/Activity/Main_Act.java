/*
 * Main screen activity: a ViewPager whose pages 0, 1 and 2 match the all-videos, folder and
 * playlist tabs, plus a navigation drawer, toolbar buttons, a native ad slot and an exit bottom
 * sheet. On launch, onCreate either turns an incoming data uri into a file path and hands it to
 * the playback service, or runs the rate/update flow, asking for media permissions first when they
 * are missing. Permission answers come back through onRequestPermissionsResult and
 * onActivityResult under request code 1011. A trip to the settings screen is noticed through
 * returnedFromSettings, which onPause and the dialog set and onResume consumes. The update
 * listener is registered in checkForUpdate and removed in onStop, and the screen receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import util.FavoriteStore;
import util.AppSettings;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.click.StartUpdateListener;
import app.click.DownloadClickListener;
import app.click.OpenDrawerClickListener;
import app.click.ExitAppClickListener;
import app.click.InstallStateListener;
import app.click.LanguageClickListener;
import app.click.SortMenuItemListener;
import app.click.MainDialogDismissClickListener;
import app.click.StatusFolderResultCallback;
import app.click.PrivacyPolicyClickListener;
import app.click.RateAppClickListener;
import base.RateMenuClickListener;
import app.click.ServiceBoundActivity;
import app.click.ShareAppClickListener;
import app.click.CompleteUpdateClickListener;
import app.click.ResumeUpdateListener;
import app.click.WhatsAppClick;
import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import app.video.ui.MainPagerAdapter;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.LockService;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MyScreenOnOffReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import ratedialog.AppData;
import ratedialog.DownloadHelper;
import ratedialog.ImagePathUtils;
import ratedialog.RateUsDialog;

import analytics.Analytics;

import model.VideoItem;

import ads.InterstitialManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Main_Act extends ServiceBoundActivity implements View.OnClickListener {

    /**
     * Static and assigned in onCreate. onBackPressed closes an open drawer before doing any other
     * back handling.
     */
    public static DrawerLayout drawerLayout;
    public static String selectedSection = "";
    public static int swipeHintShown;
    /**
     * Most recent instance, assigned in onCreate. onActivityResult uses it as the context for
     * favorites and for the delete toast.
     */
    public static Main_Act instance;
    /**
     * onCreate replaces this with a handler whose callback controls the current instance's
     * adLayout. Until then it has no callback.
     */
    public static Handler uiHandler = new Handler();
    /**
     * The last native ad received. loadNativeAd binds it into whatever frame it is given, so a new
     * screen shows the same ad without sending a new request.
     */
    public static NativeAd loadedNativeAd = null;
    /**
     * True from the moment a request is sent until onNativeAdLoaded runs. onAdClicked requests a
     * replacement only while this is false.
     */
    public static boolean adLoading = false;
    /**
     * Together with adRequested, this gates loadNativeAd: a request goes out only when both are
     * false. onCreate clears both before its own call.
     */
    public static boolean adLoaded = false;
    public static boolean adRequested = false;
    /**
     * Both names come from string resources in onCreate and build the Download/<app name>/<image
     * folder> directories.
     */
    public static String appFolderName;
    public static String whatsAppImageFolderName;
    public ImageView sortImage;
    public ImageView gridImage;
    public ImageView listImage;
    public ImageView searchImage;
    public ImageView settingImage;
    public RelativeLayout navWpStatusLayout;
    public RelativeLayout languageLayout;
    public RelativeLayout navWpServerLayout;
    public RelativeLayout navShareLayout;
    public RelativeLayout navRateLayout;
    public RelativeLayout navPpLayout;
    public ImageView menuImage;
    /**
     * Exit sheet built once in onCreate. onBackPressed shows it when the drawer is closed and the
     * pager is on page 0.
     */
    public BottomSheetDialog backDialog;
    public View exitButton;
    public View rateButton;
    /**
     * The same object as this. It serves as the context for AppSettings and as the anchor context
     * for the sort PopupMenu.
     */
    public Main_Act activity;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public LinearLayout allVideoLayout;
    public LinearLayout folderLayout;
    public LinearLayout playlistLayout;
    public ImageView allVideoImage;
    public ImageView folderImage;
    public ImageView playlistImage;
    public TextView allVideoText;
    public TextView folderText;
    public TextView playlistText;
    /**
     * Null until showPermissionDialog first runs, and each call replaces it. onPause, onResume and
     * the permission result code check whether it is showing.
     */
    public Dialog permissionDialog;
    public Dialog wpPermissionDialog;
    /**
     * Set by the status dialog's continue button, either to the saved pathWPvideo uri or to the
     * default status-folder document uri.
     */
    public Uri selectedUri;
    /**
     * onClick sets this just before calling navigateToSection, which switches on it. The value
     * remains after the call.
     */
    public String currentMode = "";
    /**
     * Registered in onCreate because registration has to happen before the activity starts. Picker
     * results go to StatusFolderResultCallback.
     */
    public ActivityResultLauncher<Intent> folderPickerLauncher;
    public RelativeLayout adLayout;
    public FrameLayout adFrame;
    /**
     * Document id on the primary external storage volume. It is combined with the external storage
     * documents authority to give the uri for the persisted-permission check and for the picker's
     * starting location.
     */
    public String whatsAppStatusPath = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    /**
     * Set when onPause finds the permission dialog showing, or when the notification settings
     * screen is opened. onResume clears it and rechecks permissions once.
     */
    public boolean returnedFromSettings = false;
    public int permissionRequestCode = 111;
    /**
     * Null until checkForUpdate runs. onResume and onStop skip their update work while it is null.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Registered in checkForUpdate and unregistered in onStop.
     */
    public InstallStateListener installStateListener = new InstallStateListener(this);
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public MyScreenOnOffReceiver screenReceiver;

    /**
     * Assigns the layout's icon, headline, body and call-to-action views to the ad view, then
     * fills them from the ad. A missing body or call to action is made INVISIBLE, so it keeps its
     * space, while a missing icon is made GONE. The headline is set without a null check.
     * setNativeAd is called last, once every asset view has been assigned. adView must contain
     * views with all four ids.
     */
    public static void bindNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A delete the system was still asking about when the process was killed keeps its path.
        if (bundle != null) {
            AllVideosFragment.pendingDeletePath = bundle.getString("pendingDeletePath");
        }
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        setContentView(R.layout.act_main);
        LinearLayout adsLayout = findViewById(R.id.lay_ads);
        adLayout = findViewById(R.id.add_lay);
        // The ad slot shows only when mainNativeAdOn is "yes". Both flags are cleared first so
        // loadNativeAd issues a new request instead of skipping it.
        if (DownloadHelper.mainNativeAdOn.equals("yes")) {
            adLayout.setVisibility(View.VISIBLE);
            adFrame = findViewById(R.id.frame);
            adLoaded = false;
            adRequested = false;
            loadNativeAd(adFrame, DownloadHelper.mainNativeAdUnit);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // Replaces the static handler, so messages sent to it reach this instance's adLayout. what
        // == 1 re-evaluates the slot: it is hidden while all three counters are at most 1, else
        // shown only when mainNativeAdOn is "yes". Example: videoListCount 2 with "yes" shows it.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == 1) {
                    // Clears what on the handled message. Returning false lets
                    // Handler.handleMessage run afterwards, and a plain Handler leaves that empty.
                    message.what = 0;
                    // Example: videoListCount 1, folderCount 0 and favoriteCount 1 hide the slot
                    // whatever mainNativeAdOn says.
                    if (DownloadHelper.videoListCount <= 1 && DownloadHelper.folderCount <= 1 && DownloadHelper.favoriteCount <= 1) {
                        adLayout.setVisibility(View.GONE);
                    } else if (DownloadHelper.mainNativeAdOn.equals("yes")) {
                        adLayout.setVisibility(View.VISIBLE);
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        activity = this;
        instance = this;
        // languageChanged is a one-shot skip. When set, this launch neither plays an intent uri nor asks for
        // permissions, and the flag is cleared.
        if (DownloadHelper.languageChanged) {
            DownloadHelper.languageChanged = false;
        } else {
            // Only with media access granted is the launch uri examined. Without it, the else
            // branch marks vpnerate and asks for permissions.
            if (hasMediaPermissions()) {
                // Without a data uri, the launch goes straight to handleRateFlow.
                if (getIntent().getData() != null) {
                    String dataString = getIntent().getData().toString();
                    if (dataString != null) {
                        // A fresh VideoItem becomes the current video. Its path and name are
                        // filled in only after the uri is resolved below.
                        state.currentVideo = new VideoItem();
                        Uri parse = Uri.parse(dataString);
                        String path = null;
                        int i = Build.VERSION.SDK_INT;
                        // Resolve the opened uri to a file system path
                        if (DocumentsContract.isDocumentUri(this, parse)) {
                            boolean isDriveDocument = false;
                            // External storage document ids take the form "<volume>:<relative
                            // path>". The primary volume maps directly to the external storage
                            // directory. Example: "primary:Movies/clip.mp4" becomes <external
                            // storage dir>/Movies/clip.mp4.
                            if ("com.android.externalstorage.documents".equals(parse.getAuthority())) {
                                String documentId = DocumentsContract.getDocumentId(parse);
                                String[] split = documentId.split(":");
                                if ("primary".equalsIgnoreCase(split[0])) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(Environment.getExternalStorageDirectory());
                                    sb.append("/");
                                    sb.append(split[1]);
                                    path = sb.toString();
                                } else {
                                    // For other volumes, the id is split at the first colon,
                                    // searching from index 1, into a volume name and a relative
                                    // path. The volume root is then found by looking for the
                                    // volume name inside each of the app's external cache
                                    // directory paths. Example: id "ABCD-1234:Movies/x.mp4" with
                                    // cache dir /storage/ABCD-1234/Android/data/pkg/cache gives
                                    // root /storage/ABCD-1234.
                                    int indexOf = documentId.indexOf(':', 1);
                                    String substring = documentId.substring(0, indexOf);
                                    String substring2 = documentId.substring(indexOf + 1);
                                    File[] externalCacheDirs = getExternalCacheDirs();
                                    if (externalCacheDirs != null) {
                                        int length = externalCacheDirs.length;
                                        int i2 = 0;
                                        // Stops at the first cache directory that contains the
                                        // volume name. Null entries, which stand for volumes that
                                        // are not available, are skipped.
                                        while (true) {
                                            if (i2 >= length) {
                                                break;
                                            }
                                            File[] fileArr = externalCacheDirs;
                                            File file = fileArr[i2];
                                            if (file != null) {
                                                String absolutePath = file.getAbsolutePath();
                                                int volumeIndex = absolutePath.indexOf(substring);
                                                if (volumeIndex != -1) {
                                                    StringBuilder rootBuilder = new StringBuilder();
                                                    rootBuilder.append(absolutePath.substring(0, volumeIndex));
                                                    rootBuilder.append(substring);
                                                    path = rootBuilder.toString();
                                                    break;
                                                }
                                            }
                                            i2++;
                                            externalCacheDirs = fileArr;
                                        }
                                    }
                                    // The joined path is kept only if the file exists and can be
                                    // read. Otherwise path goes back to null. Example: root
                                    // /storage/ABCD-1234 plus Movies/x.mp4 gives
                                    // /storage/ABCD-1234/Movies/x.mp4.
                                    if (path != null) {
                                        String fullPath = path + "/" + substring2;
                                        File file2 = new File(fullPath);
                                        if (file2.exists() && file2.canRead()) {
                                            path = fullPath;
                                        } else {
                                            path = null;
                                        }
                                    }
                                }
                            } else if ("com.android.providers.downloads.documents".equals(parse.getAuthority())) {
                                // On API 23 and later, the display name is tried first as a file
                                // directly under the public Download folder. Only when that gives
                                // nothing is the document id used.
                                if (i >= 23) {
                                    try {
                                        Cursor cursor = getContentResolver().query(parse, new String[]{"_display_name"}, null, null, null);
                                        if (cursor != null) {
                                            try {
                                                // Only the first row's _display_name is read. The
                                                // cursor is closed on both the normal path and the
                                                // throwing path.
                                                if (cursor.moveToFirst()) {
                                                    path = Environment.getExternalStorageDirectory().toString() + "/Download/" + cursor.getString(0);
                                                }
                                            } catch (Throwable th) {
                                                cursor.close();
                                                throw th;
                                            }
                                            cursor.close();
                                        }
                                        // Reached when the query returned no cursor or no rows.
                                        if (TextUtils.isEmpty(path)) {
                                            String downloadId = DocumentsContract.getDocumentId(parse);
                                            if (!TextUtils.isEmpty(downloadId)) {
                                                // An id with the "raw:" prefix already holds the
                                                // file path after the prefix.
                                                if (downloadId.startsWith("raw:")) {
                                                    path = downloadId.replaceFirst("raw:", "");
                                                } else {
                                                    // For a numeric id, the first downloads uri is tried
                                                    // and the loop ends with whatever getFilePath
                                                    // returns, even null. The second uri is reached only
                                                    // when Long.valueOf fails and the uri has no path. A
                                                    // non-numeric id with a path takes that path with a
                                                    // leading /document/raw: or raw: stripped. When both
                                                    // rounds fail, path ends as null.
                                                    String[] downloadUris = {"content://downloads/public_downloads", "content://downloads/my_downloads"};
                                                    int uriIndex = 0;
                                                    while (true) {
                                                        if (uriIndex >= 2) {
                                                            path = null;
                                                            break;
                                                        }
                                                        try {
                                                            path = ImagePathUtils.getFilePath(this, ContentUris.withAppendedId(Uri.parse(downloadUris[uriIndex]), Long.valueOf(downloadId).longValue()), null, null);
                                                            break;
                                                        } catch (NumberFormatException unused) {
                                                            if (parse.getPath() != null) {
                                                                path = parse.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                                                                break;
                                                            }
                                                            uriIndex++;
                                                        }
                                                    }
                                                }
                                            } else {
                                                path = null;
                                            }
                                        }
                                    } catch (Throwable th) {
                                        path = null;
                                    }
                                } else {
                                    // Before API 23, a raw: id is used directly and a numeric id
                                    // is looked up under public_downloads. A non-numeric id falls
                                    // into the empty catch and leaves path null.
                                    String legacyDownloadId = DocumentsContract.getDocumentId(parse);
                                    if (legacyDownloadId.startsWith("raw:")) {
                                        path = legacyDownloadId.replaceFirst("raw:", "");
                                    } else {
                                        try {
                                            Uri withAppendedId = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(legacyDownloadId).longValue());
                                            if (withAppendedId != null) {
                                                path = ImagePathUtils.getFilePath(this, withAppendedId, null, null);
                                            }
                                        } catch (NumberFormatException unused2) {
                                        }
                                    }
                                }
                            } else if ("com.android.providers.media.documents".equals(parse.getAuthority())) {
                                // Media document ids take the form "<type>:<row id>". The type
                                // picks the images, video or audio table, and the row id fills the
                                // _id=? selection. Example: "video:42" queries the video table for
                                // _id 42. Any other type passes a null table uri to getFilePath.
                                String[] mediaIdParts = DocumentsContract.getDocumentId(parse).split(":");
                                String mediaType = mediaIdParts[0];
                                Uri externalContentUri = "image".equals(mediaType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : "video".equals(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(mediaType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                                StringBuilder selection = new StringBuilder();
                                selection.append("_id=?");
                                path = ImagePathUtils.getFilePath(this, externalContentUri, selection.toString(), new String[]{mediaIdParts[1]});
                            } else if ("com.google.android.apps.docs.storage".equals(parse.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(parse.getAuthority())) {
                                // For the two docs storage authorities, a flag is set so that
                                // getFilePath runs on the document uri itself once the authority
                                // checks are done.
                                isDriveDocument = true;
                            }
                            if (isDriveDocument) {
                                path = ImagePathUtils.getFilePath(this, parse, null, null);
                            }
                        } else if ("content".equalsIgnoreCase(parse.getScheme())) {
                            // For this photos authority, the last path segment is taken as the
                            // path. Any other content uri goes through getFilePath.
                            if ("com.google.android.apps.photos.content".equals(parse.getAuthority())) {
                                path = parse.getLastPathSegment();
                            } else {
                                path = ImagePathUtils.getFilePath(this, parse, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(parse.getScheme())) {
                            path = parse.getPath();
                        }
                        // path, which may be null, is stored before it is shortened. name gets the
                        // part after the last slash, or "Unknown File" when nothing was resolved.
                        // Example: /storage/emulated/0/Movies/a.mp4 gives the name a.mp4. A path
                        // without a slash makes lastIndexOf return -1, so the index is 0 and the
                        // whole path is kept.
                        VideoItem videoItem = state.currentVideo;
                        videoItem.path = path;
                        if (path == null) {
                            path = "Unknown File";
                        } else {
                            int lastIndexOf = path.lastIndexOf("/") + 1;
                            if (lastIndexOf != 0) {
                                path = path.substring(lastIndexOf);
                            }
                        }
                        videoItem.name = path;
                        // The playlist is reset to a single entry, the opened video.
                        state.playlist = new ArrayList<>();
                        AppData appData = state;
                        ArrayList<VideoItem> arrayList = appData.playlist;
                        VideoItem videoItem2 = appData.currentVideo;
                        arrayList.add(videoItem2);
                        AppData appData2 = state;
                        Service_VideoPlay playService = appData2.service;
                        // With no service yet, playback is deferred through pendingPlay until the
                        // service connects; the setup below still runs.
                        if (playService == null) {
                            appData2.pendingPlay = true;
                        } else {
                            // With a service present, playback is prepared, the player screen
                            // starts, the notification is refreshed when AppData.instance.service
                            // is non-null, and this activity finishes. finish does not return from
                            // onCreate, so the setup below still runs.
                            playService.preparePlayback(false);
                            startActivity(new Intent(this, PlayVideo_Act.class));
                            Service_VideoPlay boundService = AppData.instance.service;
                            if (boundService != null) {
                                boundService.updateNotification();
                            }
                            finish();
                        }
                    } else {
                        handleRateFlow();
                    }
                } else {
                    handleRateFlow();
                }
            } else {
                // vpnerate 2 makes the next handleRateFlow show the rate dialog instead of the
                // update check.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putInt("vpnerate", 2);
                edit.commit();
                requestMediaPermissions();
            }
        }
        // On API 26 and later, notifications need a channel. Calling this on every onCreate is
        // allowed, because creating a channel with an existing id only updates its name and
        // description.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("id", "title", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("For displaying Bankground Video");
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        // Creates Download/<app name> and then its image subfolder. mkdir makes a single level, so
        // the parent has to exist first. A failed mkdir is not checked.
        appFolderName = getResources().getString(R.string.app_name);
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName);
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }
        whatsAppImageFolderName = getResources().getString(R.string.wpimage);
        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName + "/" + whatsAppImageFolderName);
        if (!imageFolder.exists()) {
            imageFolder.mkdir();
        }
        // The receiver is kept in screenReceiver so that onDestroy can unregister the same object.
        MyScreenOnOffReceiver myScreenOnOffReceiver = new MyScreenOnOffReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(myScreenOnOffReceiver, intentFilter);
        screenReceiver = myScreenOnOffReceiver;
        // An interstitial load starts only if none has begun. A pending adLoaded flag is cleared
        // before the ad is shown, so each set flag leads to one show.
        if (!DownloadHelper.interstitialLoadStarted) {
            InterstitialManager.load(this);
        }
        if (DownloadHelper.adLoaded) {
            DownloadHelper.adLoaded = false;
            InterstitialManager.show(this, "Main_Act_Create");
        }
        // Runs on every onCreate. Repeated startService calls are delivered to the same service
        // while it is running.
        startService(new Intent(getApplicationContext(), LockService.class));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The exit sheet's exit, rate and close buttons are wired to their listeners here.
        // onBackPressed only shows the sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View inflate = getLayoutInflater().inflate(R.layout.online_back_dailog, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_ologo);
        // Moves the logo 50 px to the right and back, endlessly: repeat count -1 means infinite
        // and repeat mode 2 reverses every other cycle.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 50.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(2);
        imageView.startAnimation(translateAnimation);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.cancle);
        exitButton = inflate.findViewById(R.id.exit);
        rateButton = inflate.findViewById(R.id.buttonrate);
        exitButton.setOnClickListener(new ExitAppClickListener(this));
        rateButton.setOnClickListener(new RateAppClickListener(this));
        imageView2.setOnClickListener(new MainDialogDismissClickListener(this));
        bottomSheetDialog.setContentView(inflate);
        backDialog = bottomSheetDialog;
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside does not dismiss the sheet. Cancelability is left unchanged, so the back
        // key can still close it.
        backDialog.setCanceledOnTouchOutside(false);
        backDialog.setOnDismissListener(new EmptyDismissListener());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sortImage = (ImageView) findViewById(R.id.sortImg);
        gridImage = (ImageView) findViewById(R.id.gridImg);
        listImage = (ImageView) findViewById(R.id.listImg);
        settingImage = (ImageView) findViewById(R.id.settingImg);
        searchImage = (ImageView) findViewById(R.id.searchImg);
        // These five toolbar buttons and the three tab layouts below all route to onClick.
        sortImage.setOnClickListener(this);
        gridImage.setOnClickListener(this);
        listImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuImage = (ImageView) findViewById(R.id.ic_menu);
        navWpStatusLayout = (RelativeLayout) findViewById(R.id.nav_wp_status);
        languageLayout = (RelativeLayout) findViewById(R.id.lay_lun);
        navWpServerLayout = (RelativeLayout) findViewById(R.id.nav_wp_server);
        navShareLayout = (RelativeLayout) findViewById(R.id.nav_share);
        navRateLayout = (RelativeLayout) findViewById(R.id.nav_rate);
        navPpLayout = (RelativeLayout) findViewById(R.id.nav_pp);
        allVideoLayout = (LinearLayout) findViewById(R.id.ll_allvideo);
        folderLayout = (LinearLayout) findViewById(R.id.ll_folder);
        playlistLayout = (LinearLayout) findViewById(R.id.ll_playlist);
        allVideoLayout.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        allVideoImage = (ImageView) findViewById(R.id.image_allvideo);
        folderImage = (ImageView) findViewById(R.id.image_folder);
        playlistImage = (ImageView) findViewById(R.id.image_playlist);
        allVideoText = (TextView) findViewById(R.id.text_allvideo);
        folderText = (TextView) findViewById(R.id.text_folder);
        playlistText = (TextView) findViewById(R.id.text_playlist);
        languageLayout.setOnClickListener(new LanguageClickListener(this));
        // Has to run after sortImage is assigned above.
        updateSortIcon();
        menuImage.setOnClickListener(new OpenDrawerClickListener());
        navWpStatusLayout.setOnClickListener(new WhatsAppClick(this));
        navWpServerLayout.setOnClickListener(new DownloadClickListener(this));
        navShareLayout.setOnClickListener(new ShareAppClickListener(this));
        navRateLayout.setOnClickListener(new RateMenuClickListener(this));
        navPpLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping pages keeps the tab highlight in step through onPageSelected. Tab taps in
        // navigateToSection also call updateTabSelection directly.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                updateTabSelection(i);
            }

            @Override
            public final void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }
        });
        // With a limit of 3, up to three pages on each side of the current one stay created while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new StatusFolderResultCallback(this));
        Analytics.logEvent(MyApplication.analytics, "VP_Main_Act");
    }

    @Override
    public void onClick(View view) {
        // Each handled view maps to a mode string that navigateToSection then acts on. Unlisted
        // ids are ignored.
        switch (view.getId()) {
            case R.id.gridImg:
                currentMode = "grid";
                navigateToSection();
                return;
            case R.id.listImg:
                currentMode = "list";
                navigateToSection();
                return;
            case R.id.ll_allvideo:
                currentMode = "video";
                navigateToSection();
                return;
            case R.id.ll_folder:
                currentMode = "folder";
                navigateToSection();
                return;
            case R.id.ll_playlist:
                currentMode = "playList";
                navigateToSection();
                return;
            case R.id.searchImg:
                currentMode = "search";
                navigateToSection();
                return;
            case R.id.settingImg:
                currentMode = "setting";
                navigateToSection();
                return;
            case R.id.sortImg:
                currentMode = "sort";
                navigateToSection();
                return;
            default:
                return;
        }
    }

    /**
     * Grid, list, search and sort only show a toast while videos is empty. The three tab modes
     * always act. Grid and list store the layout choice under TOGGLE_ALBUM_GRID.
     */
    public final void navigateToSection() {
        switch (currentMode) {
            case "folder":
                // The folder and playlist tabs also try to show an interstitial, tagged with a
                // placement name. The video tab does not.
                viewPager.setCurrentItem(1);
                InterstitialManager.show(this, "Main_Act_Freg_click2");
                updateTabSelection(1);
                return;
            case "grid":
                // Grid mode swaps the visible button to list, saves TOGGLE_ALBUM_GRID as true and
                // notifies the pager adapter. List mode does the reverse. The getInstance result
                // is not used, and the editor comes from the static AppSettings.preferences.
                if (!AppData.instance.videos.isEmpty()) {
                    gridImage.setVisibility(View.GONE);
                    listImage.setVisibility(View.VISIBLE);
                    AppSettings.getInstance(activity);
                    SharedPreferences.Editor edit = AppSettings.preferences.edit();
                    edit.putBoolean("TOGGLE_ALBUM_GRID", true);
                    edit.apply();
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
                return;
            case "list":
                if (!AppData.instance.videos.isEmpty()) {
                    gridImage.setVisibility(View.VISIBLE);
                    listImage.setVisibility(View.GONE);
                    AppSettings.getInstance(activity);
                    SharedPreferences.Editor edit2 = AppSettings.preferences.edit();
                    edit2.putBoolean("TOGGLE_ALBUM_GRID", false);
                    edit2.apply();
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
                return;
            case "playList":
                viewPager.setCurrentItem(2);
                InterstitialManager.show(this, "Main_Act_Freg_click3");
                updateTabSelection(2);
                return;
            case "search":
                if (AppData.instance.videos.isEmpty()) {
                    Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // FLAG_ACTIVITY_NO_ANIMATION opens the search screen without a transition.
                Intent intent = new Intent(this, Search_Act.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                return;
            case "sort":
                if (!AppData.instance.videos.isEmpty()) {
                    // The chosen sort option is delivered to SortMenuItemListener.
                    PopupMenu sortMenu = new PopupMenu(activity, sortImage);
                    sortMenu.getMenuInflater().inflate(R.menu.sort_by, sortMenu.getMenu());
                    sortMenu.setOnMenuItemClickListener(new SortMenuItemListener(this));
                    sortMenu.show();
                    return;
                }
                Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
                return;
            case "video":
                viewPager.setCurrentItem(0);
                updateTabSelection(0);
                return;
            default:
                return;
        }
    }

    /**
     * First resets all three tabs to their unselected icon and colour, then highlights the tab for
     * index 0, 1 or 2. Any other index leaves all three unselected.
     */
    public final void updateTabSelection(int i) {
        allVideoImage.setImageResource(R.drawable.ic_all_videosunselected);
        folderImage.setImageResource(R.drawable.ic_folders_unselected);
        playlistImage.setImageResource(R.drawable.ic_play_listunselected);
        allVideoText.setTextColor(getResources().getColor(R.color.textunselected));
        folderText.setTextColor(getResources().getColor(R.color.textunselected));
        playlistText.setTextColor(getResources().getColor(R.color.textunselected));
        if (i == 0) {
            allVideoImage.setImageResource(R.drawable.ic_all_videos_selected);
            allVideoText.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 1) {
            folderImage.setImageResource(R.drawable.ic_folders_selected);
            folderText.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 2) {
            playlistImage.setImageResource(R.drawable.ic_play_list_selected);
            playlistText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A sort order of 1 shows the A-to-Z icon, 2 shows the Z-to-A icon, and any other value shows
     * the generic sort icon.
     */
    public final void updateSortIcon() {
        AppSettings.getInstance(activity);
        if (AppSettings.getSortOrder() == 1) {
            sortImage.setImageResource(R.drawable.ic_a_to_z);
            return;
        }
        AppSettings.getInstance(activity);
        if (AppSettings.getSortOrder() == 2) {
            sortImage.setImageResource(R.drawable.ic_z_to_a_);
        } else {
            sortImage.setImageResource(R.drawable.ic_sort);
        }
    }

    /**
     * Shows the icon of the layout not in use, then, in grid and list mode alike, runs the
     * background audio reset, the settings-return check and the update check below.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppSettings.getInstance(activity);
        if (AppSettings.isGridView()) {
            listImage.setVisibility(View.VISIBLE);
            gridImage.setVisibility(View.GONE);
        } else {
            listImage.setVisibility(View.GONE);
            gridImage.setVisibility(View.VISIBLE);
        }
        // Clears the background audio flag whenever this screen returns to the front.
        if (PlayVideo_Act.isBackgroundAudioOn) {
            PlayVideo_Act.isBackgroundAudioOn = false;
        }
        // After a settings trip: if access is now granted, the pages reload and a permission
        // dialog that is still open is closed. Otherwise permissions are requested again.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (hasMediaPermissions()) {
                pagerAdapter.notifyDataSetChanged();
                Dialog dialog = permissionDialog;
                if (dialog != null && dialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                requestMediaPermissions();
            }
        }
        // appUpdateManager exists only after checkForUpdate has run. ResumeUpdateListener is queued to run
        // on the main thread.
        AppUpdateManager updateManager = appUpdateManager;
        if (updateManager != null) {
            ResumeUpdateListener resumeUpdateListener = new ResumeUpdateListener(this);
            updateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, resumeUpdateListener);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A pause while the permission dialog is showing sets returnedFromSettings, so the next
        // onResume rechecks permissions.
        Dialog dialog = permissionDialog;
        if (dialog != null && dialog.isShowing()) {
            returnedFromSettings = true;
        }
    }

    /**
     * Pairs with registerListener in checkForUpdate.
     */
    @Override
    public final void onStop() {
        super.onStop();
        AppUpdateManager updateManager = appUpdateManager;
        if (updateManager != null) {
            updateManager.unregisterListener(installStateListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1011 is handled. An empty grantResults array means the request was
        // interrupted and is ignored.
        if (requestCode == 1011) {
            if (grantResults.length == 0) {
                return;
            }
            // On API 33 and later, images, video and notifications must all be granted, where 0 is
            // PERMISSION_GRANTED. On any denial, if the system would still show a rationale for
            // one of the three, the request is repeated. Otherwise the permission dialog is shown,
            // unless an existing one is already showing.
            if (Build.VERSION.SDK_INT >= 33) {
                if (grantResults.length <= 0 || grantResults[0] != 0 || grantResults[1] != 0 || grantResults[2] != 0) {
                    boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES");
                    boolean shouldShowRequestPermissionRationale2 = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO");
                    boolean shouldShowRequestPermissionRationale3 = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                    if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale2 || shouldShowRequestPermissionRationale3) {
                        requestMediaPermissions();
                    } else {
                        Dialog dialog = permissionDialog;
                        if (dialog != null) {
                            if (!dialog.isShowing()) {
                                showPermissionDialog();
                            }
                        } else {
                            showPermissionDialog();
                        }
                    }
                } else {
                    // When access is granted, the pages reload and a confirmation toast appears.
                    pagerAdapter.notifyDataSetChanged();
                    Toast.makeText(this, getResources().getString(R.string.per_toast), Toast.LENGTH_SHORT).show();
                }
            } else if (grantResults.length <= 0 || grantResults[0] != 0) {
                boolean shouldShowRequestPermissionRationale4 = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean shouldShowRequestPermissionRationale5 = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                if (shouldShowRequestPermissionRationale4 || shouldShowRequestPermissionRationale5) {
                    requestMediaPermissions();
                } else {
                    Dialog dialog2 = permissionDialog;
                    if (dialog2 != null) {
                        if (!dialog2.isShowing()) {
                            showPermissionDialog();
                        }
                    } else {
                        showPermissionDialog();
                    }
                }
            } else {
                pagerAdapter.notifyDataSetChanged();
                Toast.makeText(this, getResources().getString(R.string.per_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On API 33 and later, images, video and notifications must all be granted. On older versions,
     * read and write external storage must both be granted. 0 is PERMISSION_GRANTED.
     */
    public final boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0;
        }
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Every request uses code 1011, so the answer always reaches the 1011 branch of
     * onRequestPermissionsResult.
     */
    public final void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_VIDEO")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS");
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS"}, 1011);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE");
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1011);
    }

    /**
     * Builds a new full-screen, non-cancelable dialog on each call and stores it in
     * permissionDialog. Cancel dismisses it and closes this task's activities with finishAffinity.
     * Settings opens the app details screen when media access is still missing, and otherwise
     * opens the notification settings.
     */
    public final void showPermissionDialog() {
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.permission_dialog);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setCancelable(false);
        // -1 is MATCH_PARENT for width and height, and gravity 17 is CENTER.
        permissionDialog.getWindow().setLayout(-1, -1);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.getWindow().setGravity(17);
        permissionDialog.show();
        new Handler().postDelayed(new EmptyRunnable(), 500);
        permissionDialog.setOnDismissListener(new EmptyDismissListener());
        View settingsButton = permissionDialog.findViewById(R.id.lay_setting);
        ((LinearLayout) permissionDialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                permissionDialog.dismiss();
                finishAffinity();
            }
        });
        final Main_Act mainAct = this;
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                permissionDialog.dismiss();
                new Handler().postDelayed(new EmptyDelayRunnable(), 500);
                boolean granted = false;
                if (Build.VERSION.SDK_INT >= 33) {
                    // Only images and video are checked here, so a missing notification grant
                    // alone leads to the notification settings branch.
                    if (ContextCompat.checkSelfPermission(mainAct, "android.permission.READ_MEDIA_IMAGES") == 0 && ContextCompat.checkSelfPermission(mainAct, "android.permission.READ_MEDIA_VIDEO") == 0) {
                        granted = true;
                    }
                } else if (ContextCompat.checkSelfPermission(mainAct, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(mainAct, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    granted = true;
                }
                if (!granted) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainAct.getPackageName(), null));
                    // Uses request code 1011, so onActivityResult rechecks permissions on return
                    // whatever the result code.
                    mainAct.startActivityForResult(intent, 1011);
                    return;
                }
                // Media access is already granted, so only the notification setting is left
                returnedFromSettings = true;
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package name is passed under both extra keys the notification settings
                // screen may read.
                intent2.putExtra("app_package", mainAct.getPackageName());
                intent2.putExtra("android.provider.extra.APP_PACKAGE", mainAct.getPackageName());
                mainAct.startActivity(intent2);
            }
        });
    }

    /**
     * Walks up the view tree from R.id.mainvie and stops at the first CoordinatorLayout or at the
     * content FrameLayout. Any other FrameLayout met on the way is kept as a fallback, with the
     * last one winning. When neither is found, an IllegalArgumentException is thrown.
     */
    public final void showRestartSnackbar() {
        View view = findViewById(R.id.mainvie);
        ViewGroup parentGroup = null;
        // Find the nearest CoordinatorLayout or content frame to host the snackbar
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                parentGroup = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // LENGTH_INDEFINITE keeps the snackbar visible until it is dismissed or RESTART is tapped.
        // The RESTART tap is handled by CompleteUpdateClickListener.
        Snackbar snackbar = Snackbar.make(parentGroup, "MyApplication Update Alomost done.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new CompleteUpdateClickListener(this));
        int color = getResources().getColor(R.color.colorAccent);
        snackbar.setActionTextColor(color);
        // Hand the snackbar to the snackbar manager so it gets shown
        snackbar.show();
    }

    /**
     * Full-screen, non-cancelable dialog anchored at the bottom, where gravity 80 is BOTTOM.
     * Cancel only dismisses it. Continue chooses between reopening the saved tree uri and
     * launching the system folder picker.
     */
    public final void showWpPermissionDialog() {
        wpPermissionDialog = new Dialog(this);
        wpPermissionDialog.setContentView(R.layout.wp_permission_dialog);
        wpPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wpPermissionDialog.setCancelable(false);
        wpPermissionDialog.getWindow().setLayout(-1, -1);
        wpPermissionDialog.setCanceledOnTouchOutside(false);
        wpPermissionDialog.getWindow().setGravity(80);
        wpPermissionDialog.show();
        new Handler().postDelayed(new EmptyWpDelayRunnable(), 500);
        wpPermissionDialog.setOnDismissListener(new EmptyWpDismissListener());
        ((LinearLayout) wpPermissionDialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                wpPermissionDialog.dismiss();
            }
        });
        ((TextView) wpPermissionDialog.findViewById(R.id.btn_contions)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads pathWPvideo from the preferences file named after the package. It then
                // scans the persisted uri grants for read access to the default status-folder uri
                // and stops at the first match.
                String path = getPackageName();
                SharedPreferences sharedPreferences = getSharedPreferences(path, 0);
                String loadPath = sharedPreferences.getString("pathWPvideo", "");
                boolean permissionsAllowed = false;
                List<UriPermission> uriPermission = getContentResolver().getPersistedUriPermissions();
                for (int i = 0; i < uriPermission.size(); i++) {
                    if (uriPermission.get(i).getUri().equals(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", whatsAppStatusPath)) && uriPermission.get(i).isReadPermission()) {
                        permissionsAllowed = true;
                        break;
                    }
                }
                // The saved uri is reopened directly only when no read grant for the default
                // folder exists and something is saved. With the grant, or with nothing saved, the
                // tree picker opens with the default folder as its starting location.
                if (!permissionsAllowed && loadPath.length() != 0) {
                    selectedUri = Uri.parse(sharedPreferences.getString("pathWPvideo", ""));
                    openSavedWhatsAppVideo();
                } else {
                    selectedUri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", whatsAppStatusPath);
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    folderPickerLauncher.launch(intent.putExtra("android.provider.extra.INITIAL_URI", DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", whatsAppStatusPath)));
                }
                wpPermissionDialog.dismiss();
                new Handler().postDelayed(new EmptyPickerDelayRunnable(), 500);
                // In either branch, SelectFolderActivity is started 300 ms after the dialog is
                // dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        startActivity(new Intent(Main_Act.this, SelectFolderActivity.class));
                    }
                }, 300);
            }
        });
    }

    /**
     * Does nothing while pathWPvideo is empty. Otherwise the saved uri is passed through
     * DownloadHelper.statusesTreeUri before the activity starts.
     */
    public final void openSavedWhatsAppVideo() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), 0);
        String loadPath = sharedPreferences.getString("pathWPvideo", "");
        if (loadPath.length() != 0) {
            DownloadHelper.statusesTreeUri = Uri.parse(sharedPreferences.getString("pathWPvideo", ""));
            startActivity(new Intent(this, WhatsApp_Act.class));
        }
    }

    /**
     * vprate false with vpnerate 2: RateUsDialog shows and vprate is set, so it never shows again.
     * vprate false otherwise: an update check runs and vpnerate becomes 2, so the next call shows
     * the dialog. vprate true: update check only.
     */
    public final void handleRateFlow() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vprate", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt("vpnerate", 1) == 2) {
                new RateUsDialog(this).show();
                MyApplication.adShown = true;
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putBoolean("vprate", true);
                // commit writes synchronously, so vprate is stored before the method returns.
                edit.commit();
                return;
            }
            checkForUpdate();
            SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit2.putInt("vpnerate", 2);
            edit2.commit();
            return;
        }
        checkForUpdate();
    }

    /**
     * Checks for an app update; StartUpdateListener starts an available one.
     */
    public final void checkForUpdate() {
        Context applicationContext = getApplicationContext();
        // Uses the application context when one is available, and this activity otherwise.
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);
        StartUpdateListener startUpdateListener = new StartUpdateListener(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, startUpdateListener);
        // Each call creates a new manager and registers installStateListener on it. Only the
        // latest manager is kept in appUpdateManager, and onStop unregisters the listener from
        // that one.
        appUpdateManager.registerListener(installStateListener);
    }

    @Override
    public final void onBackPressed() {
        // Back order: close the open drawer, else return to page 0, else show the exit sheet.
        // super.onBackPressed is never called, so back alone never finishes this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            updateTabSelection(0);
        } else if (backDialog != null && !backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with the restore at the top of onCreate, so a pending delete path survives the
        // process being recreated.
        bundle.putString("pendingDeletePath", AllVideosFragment.pendingDeletePath);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request 1001 with RESULT_OK: if the all-videos fragment exists and the file at
        // pendingDeletePath no longer exists, a favorite with that path (compared
        // case-insensitively) is removed and the list reloads. The host activity, when it is a
        // ServiceBoundActivity, then receives the new list. The folder reload flag and the toast
        // follow any OK result, even when the fragment is absent.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (AllVideosFragment.instance != null && !new File(AllVideosFragment.pendingDeletePath).exists()) {
                if (FavoriteStore.getFavorites(instance) != null) {
                    Objects.toString(FavoriteStore.getFavorites(instance));
                    // Only the first matching favorite is removed. Breaking right after the
                    // removal also avoids continuing over indexes the removal has shifted.
                    for (int favoriteIndex = 0; favoriteIndex < FavoriteStore.getFavorites(instance).size(); favoriteIndex++) {
                        String itemPath = ((VideoItem) FavoriteStore.getFavorites(instance).get(favoriteIndex)).path;
                        if (((VideoItem) FavoriteStore.getFavorites(instance).get(favoriteIndex)).path.equalsIgnoreCase(AllVideosFragment.pendingDeletePath)) {
                            FavoriteStore.removeFavorite(favoriteIndex, instance);
                            break;
                        }
                    }
                }
                AllVideosFragment allVideosFragment = AllVideosFragment.instance;
                allVideosFragment.loadVideos();
                FragmentActivity hostActivity = allVideosFragment.hostActivity;
                if (hostActivity instanceof ServiceBoundActivity) {
                    ((ServiceBoundActivity) hostActivity).onListLoaded(AllVideosFragment.videoList);
                }
            }
            FolderListFragment.needsReload = true;
            Toast.makeText(instance, "Delete successfully", Toast.LENGTH_SHORT).show();
        }
        // 1011 returns from the app details settings screen. The result code is ignored and
        // permissions are checked again.
        if (requestCode == 1011) {
            if (hasMediaPermissions()) {
                pagerAdapter.notifyDataSetChanged();
            } else {
                requestMediaPermissions();
            }
        }
    }

    /**
     * Sends a request only when adLoaded and adRequested are both false. The request carries the
     * content-rating network extra from DownloadHelper. Whatever the request state, a cached
     * loadedNativeAd is bound at once into a freshly inflated view that replaces frameLayout's
     * children. On a fresh request the cache may still hold the previous ad until the new one
     * arrives.
     */
    public final void loadNativeAd(final FrameLayout frameLayout, String str) {
        if (!adLoaded && !adRequested) {
            adRequested = true;
            adLoading = true;
            Bundle bundle = new Bundle();
            bundle.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);
            new AdLoader.Builder(this, str).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    // On load, the ad is cached in loadedNativeAd and shown in frameLayout,
                    // replacing its previous children.
                    adLoaded = true;
                    adLoading = false;
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.googlenative_small, null);
                    loadedNativeAd = nativeAd;
                    Main_Act.bindNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public final void onAdClicked() {
                    super.onAdClicked();
                    // A click drops the cached ad and clears both gating flags, then requests a
                    // replacement into the same frame unless a load is still marked in progress.
                    loadedNativeAd = null;
                    adLoaded = false;
                    adRequested = false;
                    if (!adLoading) {
                        loadNativeAd(frameLayout, DownloadHelper.mainNativeAdUnit);
                    }
                }

                @Override
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure, adRequested and adLoading keep their values, so later
                    // loadNativeAd calls send no new request. Only onCreate or a click clears the
                    // gating flags.
                    loadedNativeAd = null;
                    adLoaded = false;
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                }
            }).build().loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
        }
        if (loadedNativeAd != null) {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.googlenative_small, null);
            bindNativeAdView(loadedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }
}

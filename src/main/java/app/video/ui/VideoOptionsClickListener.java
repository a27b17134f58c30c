/*
 * Opens the options bottom sheet for one video row of a SimpleVideoAdapter: it inflates
 * video_option_dialog, shows the title, and attaches a listener to each option, each given the
 * adapter, the video and this sheet. Whether the add-favorite or remove-favorite option is visible
 * depends on whether FavoriteStore already holds a favorite with the same title, compared without
 * case. The sheet is fully configured before show is called at the end.
 */
package app.video.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import util.FavoriteStore;

public final class VideoOptionsClickListener implements View.OnClickListener {
    public final SimpleVideoAdapter owner;
    public final VideoItem item;
    /**
     * Passed on to the delete listener.
     */
    public final int position;

    @Override
    public final void onClick(View ignoredView) {
        SimpleVideoAdapter adapter = this.owner;
        VideoItem video = item;
        int pos = position;

        View optionsView = adapter.activity.getLayoutInflater().inflate(R.layout.video_option_dialog, null);
        // A new sheet and view are built on every click, so no state carries over between
        // openings.
        BottomSheetDialog sheet = new BottomSheetDialog(adapter.activity, R.style.MyDialog);
        // Registered before show so the listener runs on this sheet's first display.
        sheet.setOnShowListener(new ExpandBottomSheetListener());
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        sheet.setContentView(optionsView);
        sheet.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        ((TextView) optionsView.findViewById(R.id.tv_title)).setText(video.title);

        /* set listeners */
        ((LinearLayout) optionsView.findViewById(R.id.option_play_popup)).setOnClickListener(new PlayPopupClickListener(adapter, video, sheet));
        ((LinearLayout) optionsView.findViewById(R.id.option_play_audio)).setOnClickListener(new SearchPlayAudioClickListener(adapter, video, sheet));
        ((LinearLayout) optionsView.findViewById(R.id.option_share)).setOnClickListener(new ShareAdapterClickListener(adapter, video, sheet));


        // Two LinearLayouts representing the "favorite" and "R_favorite" options
        LinearLayout favorites = (LinearLayout) optionsView.findViewById(R.id.favorite);
        LinearLayout rFavorites = (LinearLayout) optionsView.findViewById(R.id.R_favorite);

        boolean isAlreadyInPlayList=false;
        // A null store result is treated as having no favorites, so only the add option shows.
        if(FavoriteStore.getFavorites(adapter.activity)==null)
        {
            favorites.setVisibility(View.VISIBLE);
            rFavorites.setVisibility(View.GONE);
        }
        else
        {
            // Uses the same match rule as RemoveFavoriteListener, title equality ignoring case;
            // changing one without the other would make the shown option disagree with what
            // removal finds.
            for (int i = 0; i < FavoriteStore.getFavorites(adapter.activity).size(); i++) {
                if (FavoriteStore.getFavorites(adapter.activity).get(i).title.equalsIgnoreCase(item.title)) {
                    isAlreadyInPlayList=true;;
                }
            }
            if (isAlreadyInPlayList) {
                // Video is already in the playlist, show "Remove Favorite"
                rFavorites.setVisibility(View.VISIBLE);
                favorites.setVisibility(View.GONE);
            } else {
                // Video is not in the playlist, show "Favorite"
                rFavorites.setVisibility(View.GONE);
                favorites.setVisibility(View.VISIBLE);
            }
        }

        // Both favorite options get listeners whatever their visibility; only the visible one can
        // be tapped.
        favorites.setOnClickListener(new AddToPlaylistAdapterListener(adapter, item, sheet));
        rFavorites.setOnClickListener(new RemoveFromPlaylistAdapterListener(adapter, item, sheet));
        ((LinearLayout) optionsView.findViewById(R.id.option_info)).setOnClickListener(new VideoInfoClickListener(adapter, video, sheet));
        ((LinearLayout) optionsView.findViewById(R.id.option_delete)).setOnClickListener(new DeleteVideoClickListener(adapter, sheet, item, position));

        sheet.show();
    }

    public VideoOptionsClickListener(SimpleVideoAdapter a, VideoItem i, int p) {
        owner = a;
        item = i;
        position = p;
    }
}

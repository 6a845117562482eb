/*
 * Binds MusicItem rows into a recycled row layout for one of four list modes, loads artwork
 * through Glide, and forwards taps on the "more" button and on the row to listeners. Callers hand
 * over the list with setItems and pick the mode with setMode, which also writes the shared static
 * MyMusicState.currentMode. Each getView call then reads the mode, the list and WAApplication's
 * current device to choose text, colors and icons. Listeners receive the tapped position and the
 * whole list, not the item.
 */
package com.galsaza.localmusic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ThemeColors;

import com.theme.DrawableUtils;
import com.utils.glide.GlideMgtUtil;
import com.utils.glide.ImageLoadConfig;
import com.galsaza.SmartSonix.R;
import com.galsaza.adapter.BaseMusicAdapter;
import com.galsaza.app.WAApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.MusicItem;
import com.galsaza.model.localmusic.LocalMusicItem;
import com.galsaza.view.pagesmsccontent.mymusic.MyMusicState;
import com.galsaza.view.pagesmsccontent.mymusic.normalphonemusic.FragNormalLocalPhoneMusicMain;

import java.util.ArrayList;
import java.util.List;

import org.b.a.e;

public class FolderDetailAdapter extends BaseMusicAdapter {
    private Context context = null;
    /**
     * Starts empty, so getCount is 0 before setItems is called; a null list also counts as 0 rows.
     */
    private List<MusicItem> items = new ArrayList<MusicItem>();
    /**
     * Selects the row content: 0 shows title and artist with an active "more" button, 1 shows
     * artist name and song count, 2 shows album and artist, and 3 shows playlist name and song
     * count; any other value sets no text.
     */
    private int mode = 0;
    OnMoreClickListener moreListener;
    OnRowClickListener rowListener;

    class ViewHolder {
        public ImageView icon = null;
        public TextView title = null;
        public TextView songCount = null;
        public ImageView moreIcon;
        RelativeLayout container;
        View root;
    }

    public FolderDetailAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MusicItem> items) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // on the next redraw.
        this.items = items;
    }

    public List<MusicItem> getItems() {
        return items;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The static write is shared with other adapters that also set it, so it holds whichever
        // mode was set last.
        MyMusicState.currentMode = this.mode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the MusicItem; callers needing the item read
        // getItems().get(i).
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_local_music_folder_detail, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.vicon);
            holder.title = (TextView) convertView.findViewById(R.id.vtitle);
            holder.songCount = (TextView) convertView.findViewById(R.id.vsongs);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.vmore);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relayout1);
            holder.root = convertView;
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem item = items.get(position);

        if (mode == 0 || mode == 1 || mode == 2) {
            // The placeholder is set first so a recycled row never shows the previous row's
            // artwork while Glide loads; the same image is used as the error image.
            holder.icon.setImageResource(getPlaceholderResId());
            String path = item.artworkUrl.replaceAll("http://##:" + e.a, "");
            // Every bitmap is requested at one fixed square size, taken from R.dimen.width_80 in
            // pixels.
            int size = WAApplication.instance.getResources().getDimensionPixelSize(R.dimen.width_80);
            ImageLoadConfig.OverrideSize over = new ImageLoadConfig.OverrideSize(size, size);
            ImageLoadConfig config = ImageLoadConfig.parseBuilder(GlideMgtUtil.defConfig)
                    .setSkipMemoryCache(false)
                    .setAsBitmap(true)
                    .setPlaceHolderResId(getPlaceholderResId())
                    .setErrorResId(getPlaceholderResId())
                    .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                    .setSize(over)
                    .build();
            GlideMgtUtil.loadStringRes(context, holder.icon, path, config, null);
        }
        if (mode == 0) {
            holder.title.setText(item.title);
            holder.songCount.setText(item.artist);

            // This image is replaced by the tinted drawable after the mode branches, but the
            // enabled state and listener set here remain.
            holder.moreIcon.setImageResource(R.drawable.select_icon_search_more);
            holder.moreIcon.setEnabled(true);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onMoreClick(position, items);
                    }
                }
            });

            // A row is highlighted when its title, album and artist all equal the current device's
            // album info. With no current device, no row is highlighted.
            holder.title.setTextColor(ThemeColors.primaryTextColor);
            if (null != WAApplication.instance.currentDevice) {
                DeviceInfoExt currAudio = WAApplication.instance.currentDevice.deviceInfoExt;
                if (currAudio.albumInfo.title.equals(item.title) && currAudio.albumInfo.album.equals(item.album) && currAudio.albumInfo.artist.equals(item.artist)) {
                    holder.title.setTextColor(ThemeColors.tabSelectedColor);
                }
            }

        } else if (mode == 1) {
            LocalMusicItem artistItem = (LocalMusicItem) item;
            holder.title.setText(artistItem.artistName);
            String countString;
            // Counts 0 and 1 use the singular string and larger counts the plural: 1 gives "1"
            // followed by mymusic__Song, and 5 gives "5" followed by mymusic__Songs, with no space
            // between.
            if (item.trackCount <= 1) {
                countString = item.trackCount + DrawableUtils.getLocalizedString("mymusic__Song");
            } else {
                countString = item.trackCount + DrawableUtils.getLocalizedString("mymusic__Songs");
            }
            holder.songCount.setText(countString);
            holder.title.setTextColor(ThemeColors.primaryTextColor);

            holder.moreIcon.setImageResource(R.drawable.select_icon_menu_local_more);
            // Disabled, so the button does not deliver clicks in this mode, even if a listener is
            // left over from an earlier mode 0 bind of this recycled view.
            holder.moreIcon.setEnabled(false);
        } else if (mode == 2) {
            holder.title.setText(item.album);
            holder.songCount.setText(item.artist);

            holder.title.setTextColor(ThemeColors.primaryTextColor);

            holder.moreIcon.setImageResource(R.drawable.select_icon_menu_local_more);
            holder.moreIcon.setEnabled(false);

        } else if (mode == 3) {
            LocalMusicItem playlistItem = (LocalMusicItem) item;
            holder.title.setText(playlistItem.playlistName);
            holder.title.setTextColor(ThemeColors.primaryTextColor);

            String countString;
            if (playlistItem.playlistSongCount <= 1) {
                countString = playlistItem.playlistSongCount + DrawableUtils.getLocalizedString("mymusic__Song");
            } else {
                countString = playlistItem.playlistSongCount + DrawableUtils.getLocalizedString("mymusic__Songs");
            }
            holder.songCount.setText(countString);

            holder.moreIcon.setImageResource(R.drawable.select_icon_menu_local_more);
            holder.moreIcon.setEnabled(false);

            // Playlist rows get a fixed icon and start no artwork load.
            holder.icon.setImageResource(R.drawable.sourcemanage_mymusic_001);
        }
        // Runs for every mode after the branches above, so the "more" icon always ends up as the
        // tinted select_icon_search_more drawable, replacing the per-mode image; the tint is a
        // color state list built from the primary text and unselected tab colors.
        Drawable temp = WAApplication.instance.getResources().getDrawable(R.drawable.select_icon_search_more);
        temp = DrawableUtils.wrapDrawable(temp);
        temp = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.primaryTextColor, ThemeColors.tabUnselectedColor));
        holder.moreIcon.setImageDrawable(temp);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static selection in FragNormalLocalPhoneMusicMain to -1 before the
                // listener runs.
                FragNormalLocalPhoneMusicMain.selectedPosition = -1;
                if (rowListener != null) {
                    rowListener.onRowClick(position, items);
                }
            }
        });

        return convertView;
    }

    public void setMoreListener(OnMoreClickListener listener) {
        moreListener = listener;
    }


    /**
     * Receives the tapped row position together with the adapter's list at tap time, and looks the
     * item up itself.
     */
    public interface OnMoreClickListener {
        public void onMoreClick(int position, List<MusicItem> items);
    }

    public void setRowListener(OnRowClickListener listener) {
        rowListener = listener;
    }

    /**
     * Called on every row tap with the same arguments as the "more" listener.
     */
    public interface OnRowClickListener {
        public void onRowClick(int position, List<MusicItem> items);
    }
}

/*
 * Binds track, artist, album or playlist rows for a local music list. It shows a letter header at
 * the start of each sort-key group in the first three modes, and loads artwork through Glide
 * unless skipImageLoad is set. Callers set the list with setItems and the mode with setMode, which
 * also writes the static MyMusicState.currentMode. getView then reads the mode, the ThemeState
 * flags, ThemeColors and WAApplication's current device on every bind. findPositionForLetter and
 * getFirstCharAt work on each item's sort key; they drive the header logic here and are public for
 * callers that locate letter groups.
 */
package com.galsaza.localmusic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ThemeColors;
import app.ThemeState;

import com.theme.DrawableUtils;
import com.utils.glide.GlideMgtUtil;
import com.utils.glide.ImageLoadConfig;
import com.views.view.images.roundimage.RoundImageView;
import com.galsaza.SmartSonix.R;
import com.galsaza.adapter.BaseMusicAdapter;
import com.galsaza.app.WAApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.MusicItem;
import com.galsaza.model.localmusic.LocalMusicItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.pagesmsccontent.mymusic.MyMusicState;
import com.galsaza.view.pagesmsccontent.mymusic.normalphonemusic.FragNormalLocalPhoneMusicMain;

import java.util.ArrayList;
import java.util.List;

import org.b.a.e;

public class LocalMusicAdapter extends BaseMusicAdapter {
    private Context context = null;
    /**
     * A null list counts as 0 rows in getCount, but getView and the letter lookups index it
     * directly.
     */
    private List<MusicItem> items = new ArrayList<MusicItem>();
    OnMoreClickListener moreListener;
    OnRowClickListener rowListener;
    private int mode = 0;
    /**
     * When true, getView shows only the mode's placeholder and starts no Glide load; every
     * setItems call clears it, so it must be set again after new items arrive.
     */
    public boolean skipImageLoad = false;

    class ViewHolder {
    	public TextView catalog = null;
    	public TextView divider;
        public ImageView icon = null;
        public RoundImageView roundIcon = null;
        public TextView title = null;
        public TextView songCount = null;
        RelativeLayout container;
        public ImageView moreIcon;

        View root;
    }

    public LocalMusicAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MusicItem> items) {
    	skipImageLoad = false;
        this.items = items;
    }

    public List<MusicItem> getItems() {
        return items;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The static field is shared with other adapters that write it, so it holds the last mode
        // set by any of them.
        MyMusicState.currentMode = this.mode;
    }

    public int findPositionForLetter(int catalog) {
        // Scans from the top and returns the first index whose upper-cased sort key starts with
        // the given character code, skipping empty keys, or -1 if none matches. For keys "abba",
        // "Beck", "bjork", passing 'B' (66) returns 1; passing lower-case 'b' never matches
        // because keys are upper-cased.
        for (int i = 0; i < getCount(); i++) {
            String text = items.get(i).getSortKey();
            if (StringUtils.isEmpty(text)) continue;
            if (text.toUpperCase().charAt(0) == catalog) {
                return i;
            }
        }
        return -1;
    }

    public int getFirstCharAt(int position) {
    	// Returns the raw, not upper-cased, first char of the sort key, or -1 when the key is null
    	// or empty; position must be a valid index.
    	if (TextUtils.isEmpty(items.get(position).getSortKey())) {
            return -1;
        } else {
            return items.get(position).getSortKey().charAt(0);
        }
    }
    
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the MusicItem.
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
            // The divider list style uses its own row layout with a divider view
            if(ThemeState.dividerListStyle){
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_local_music_folder_detail_zolo, null);
            	// The divider is only looked up under this style and stays null otherwise; every
            	// later use is guarded by the same ThemeState flag.
            	holder.divider = (TextView)convertView.findViewById(R.id.divide);
            }
            holder.catalog = (TextView)convertView.findViewById(R.id.tv_catalog);
            holder.icon = (ImageView) convertView.findViewById(R.id.vicon);
            holder.roundIcon = (RoundImageView) convertView.findViewById(R.id.vicon1);
            holder.title = (TextView) convertView.findViewById(R.id.vtitle);
            holder.songCount = (TextView) convertView.findViewById(R.id.vsongs);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.vmore);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relayout1);
            holder.root = convertView;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem item = items.get(position);
        
        // Both image views are reset on every bind because rows are recycled: an artist row leaves
        // icon hidden and roundIcon shown. The placeholders also cover rows whose load is skipped.
        holder.icon.setVisibility(View.VISIBLE);//默认显示 holder.icon 设成 VISIBLE,
        holder.roundIcon.setVisibility(View.INVISIBLE);
        holder.icon.setImageResource(getPlaceholderResId());
        holder.roundIcon.setImageResource(getPlaceholderResId());

        if(!skipImageLoad){
        	String path = item.artworkUrl.replaceAll("http://##:" + e.a, "");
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
        	
        	// Artist rows load into the round image view, which the mode 1 branch makes visible;
        	// all other modes load into the square icon.
        	if(mode != 1){
        		GlideMgtUtil.loadStringRes(context, holder.icon, path, config, null);
        		
        	}else{
        		GlideMgtUtil.loadStringRes(context, holder.roundIcon, path, config, null);
        	}
        }
        
        int res;
        Drawable temp, d;
        // Only track, artist and album lists show letter headers
        boolean sortable = false;

        if (mode == 0) {
        	holder.title.setText(item.title);
        	holder.songCount.setText(item.artist);
        	temp = DrawableUtils.wrapDrawable(WAApplication.instance.getResources().getDrawable(R.drawable.select_icon_search_more));
        	// Tint precedence is indicatorStyle first, then accentStyle, else the primary text
        	// color, each paired with tabUnselectedColor; every mode repeats the same chain.
        	if (ThemeState.indicatorStyle) {
   		     d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.tabIndicatorColor, ThemeColors.tabUnselectedColor));
	         }
        	else if (ThemeState.accentStyle) {
        		d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.tabUnselectedColor));
	     } else {
	         d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.primaryTextColor, ThemeColors.tabUnselectedColor));
	     }
	     holder.moreIcon.setImageDrawable(d);
	 	holder.moreIcon.setEnabled(true);
	 	holder.moreIcon.setOnClickListener(new View.OnClickListener() {
	 	    @Override
	 	    public void onClick(View v) {
	 		if (moreListener != null) {
	 		    moreListener.onMoreClick(position, items);
	 		}
	 	    }
	 	});
	 	
	 	// The title is reset to the primary color first because rows are recycled. It switches to
	 	// tabSelectedColor only when title, album and artist all equal the current device's album
	 	// info and its play status equals the constant from the cling support class.
	 	res = ThemeColors.tabSelectedColor;
	 	holder.title.setTextColor(ThemeColors.primaryTextColor);
	 	if (null != WAApplication.instance.currentDevice) {
	 	    DeviceInfoExt currAudio = WAApplication.instance.currentDevice.deviceInfoExt;
	 	    if (currAudio.albumInfo.title.equals(item.title) && currAudio.albumInfo.album.equals(item.album) && currAudio.albumInfo.artist.equals(item.artist)
	 	    		&& currAudio.getPlayStatus().equals(org.teleal.cling.support.c.a.g.a_2.b)) {
	 	    	holder.title.setTextColor(res);
	 	    }
	 	}
	 	sortable = true;
    } 
   else if (mode == 1)
    {
     	LocalMusicItem artistItem = (LocalMusicItem) item;
     	
     	holder.icon.setVisibility(View.INVISIBLE);//隐藏ImageView
     	holder.roundIcon.setVisibility(View.VISIBLE);
	         
     	holder.title.setText(artistItem.artistName);
     	// Shows the bare trackCount with no song word, unlike the playlist count below.
     	holder.songCount.setText("" + item.trackCount);
     	holder.title.setTextColor(ThemeColors.primaryTextColor);
     	temp = DrawableUtils.wrapDrawable(WAApplication.instance.getResources().getDrawable(R.drawable.select_icon_menu_local_more));
     	 if (ThemeState.indicatorStyle) {
	         d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.tabIndicatorColor, ThemeColors.tabUnselectedColor));
	     } else if (ThemeState.accentStyle) {
	     	d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.tabUnselectedColor));
	     } else {
	         d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.primaryTextColor, ThemeColors.tabUnselectedColor));
	     }
	     holder.moreIcon.setImageDrawable(d);
	     // Disabled, so the "more" button delivers no clicks for artist rows, even with a listener
	     // left from a mode 0 bind.
	     holder.moreIcon.setEnabled(false);
	     sortable = true;
     } else if (mode == 2) {
        holder.title.setText(item.album);
        holder.songCount.setText(item.artist);
        
        holder.title.setTextColor(ThemeColors.primaryTextColor);
        
        temp = DrawableUtils.wrapDrawable(WAApplication.instance.getResources().getDrawable(R.drawable.select_icon_menu_local_more));
        if (ThemeState.indicatorStyle) {
	     d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.tabIndicatorColor, ThemeColors.tabUnselectedColor));
	} else if (ThemeState.accentStyle) {
	     d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.tabUnselectedColor));
	} else {
	     d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.primaryTextColor, ThemeColors.tabUnselectedColor));
	}
	holder.moreIcon.setImageDrawable(d);
	holder.moreIcon.setEnabled(false);
	sortable = true;
    } else if (mode == 3) {
        LocalMusicItem playlistItem = (LocalMusicItem) item;
        holder.title.setText(playlistItem.playlistName);
        holder.title.setTextColor(ThemeColors.primaryTextColor);

        String countString;
        // Counts 0 and 1 use the singular string and larger counts the plural, joined to the
        // number with no space: 3 gives "3" followed by mymusic__Songs.
        if (playlistItem.playlistSongCount <= 1) {
        	countString = playlistItem.playlistSongCount + DrawableUtils.getLocalizedString("mymusic__Song");
	     } else {
	         countString = playlistItem.playlistSongCount + DrawableUtils.getLocalizedString("mymusic__Songs");
	     }
	     holder.songCount.setText(countString);
	     temp = DrawableUtils.wrapDrawable(WAApplication.instance.getResources().getDrawable(R.drawable.select_icon_menu_local_more));
	     if (ThemeState.indicatorStyle) {
	         d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.tabIndicatorColor, ThemeColors.tabUnselectedColor));
	     } else if (ThemeState.accentStyle) {
	     	d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.tabUnselectedColor));
	} else {
	     d = DrawableUtils.tintDrawable(temp, DrawableUtils.createColorStateList(ThemeColors.primaryTextColor, ThemeColors.tabUnselectedColor));
	}
	holder.moreIcon.setImageDrawable(d);
	holder.moreIcon.setEnabled(false);
	holder.icon.setImageResource(getPlaceholderResId());
    }
	// Playlists are not sortable, so they never show a header, nor do rows with an empty sort key.
	int firstChar = sortable ? getFirstCharAt(position) : -1;
	// Example: sort keys "Abba", "Adele", "Beck", "bjork" give headers on rows 0 and 2 only,
	// because findPositionForLetter returns 0 for 'A' and 2 for 'B', and the lower-case key joins
	// the upper-case group.
	if (firstChar >= 0) {
            	  // Only the first item of each letter group shows the letter header
            	  if (position == findPositionForLetter(Character.toUpperCase(firstChar))) {
                	  holder.catalog.setVisibility(View.VISIBLE);
                	  // The header shows the item's full sort key string, not just its first
                	  // letter.
                	  holder.catalog.setText(items.get(position).getSortKey());
                	  if(ThemeState.dividerListStyle){
                		  holder.divider.setVisibility(View.VISIBLE);
                		  // Under the divider style only track rows keep the header, on a fixed
                		  // background color; other modes hide both header and divider even at a
                		  // group's first row.
                		  if(mode == 0){
                			  holder.catalog.setBackgroundColor(context.getResources().getColor(R.color.color_10ffffff));
                		  }else{
                			  holder.catalog.setVisibility(View.GONE);
                			  holder.divider.setVisibility(View.GONE);
                		  }
                		  holder.catalog.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
                	  }
                  } else {
                	  // Non-first rows hide the header explicitly so a recycled header row does
                	  // not carry its text over.
                	  holder.catalog.setVisibility(View.GONE);
                	  if(ThemeState.dividerListStyle){
                		  holder.divider.setVisibility(View.GONE); 
                	  }
                  }
	}else{
  		  holder.catalog.setVisibility(View.GONE);
  		  if(ThemeState.dividerListStyle){
				holder.divider.setVisibility(View.GONE); 
			  }
	}
   // Theme styling runs last, so under accentStyle every title becomes mainAccent, replacing both
   // the primary color and the mode 0 match highlight. The divider style sets fixed pixel text
   // sizes and single-line titles ellipsized at the end.
   if (ThemeState.dividerListStyle) {
	    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
	    holder.title.setSingleLine(true);
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
	    holder.songCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_15));
	    holder.root.setBackgroundColor(ThemeColors.contentBg);
	} else if (ThemeState.accentStyle) {
        if (holder.title != null) {
            holder.title.setTextColor(ThemeColors.mainAccent);
        }
    } else {
    	holder.catalog.setTextColor(ThemeColors.primaryTextColor);
    	holder.root.setBackgroundColor(ThemeColors.contentBg);
    }
	
	holder.root.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Resets the static selection in FragNormalLocalPhoneMusicMain to -1 before the listener
		// runs.
		FragNormalLocalPhoneMusicMain.selectedPosition = -1;
		if (rowListener != null) {
		    rowListener.onRowClick(position, items);
		}
	    }
	});

	return convertView;
    }
    
    
    @Override
    public int getPlaceholderResId() {
    	// Used as the loading image, as the Glide error image and as the image when skipImageLoad
    	// is set; modes outside 0 to 3 fall back to global_images.
    	int res = R.drawable.global_images;
    	
    	switch (mode) {
    	case 0:
    		res = R.drawable.sourcemanage_mymusic_track_an;
    		break;
    		
    	case 1:
    		res = R.drawable.sourcemanage_mymusic_artist_02_an;
    		break;
    		
    	case 2:
    		res = R.drawable.sourcemanage_mymusic_album_an;
    		break;
    		
    	case 3:
    		res = R.drawable.sourcemanage_mymusic_001;
    		break;
    		
    	default:
    		break;
    		
    	}
    	
    	return res;
	}

    public void setMoreListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    public interface OnMoreClickListener {
        /**
         * Receives the row index and the adapter's current list, and reads the item from that
         * list.
         */
        public void onMoreClick(int rowId, List<MusicItem> items);
    }

    public void setRowListener(OnRowClickListener listener) {
        rowListener = listener;
    }

    public interface OnRowClickListener {
        public void onRowClick(int rowId, List<MusicItem> items);
    }
}

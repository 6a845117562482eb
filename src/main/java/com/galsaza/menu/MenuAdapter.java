/*
 * Builds the rows of an Android side-menu list from a list of MenuItem records. getView picks a
 * builder by item type: ordinary content rows, PLM input-mode rows with a check mark, or separator
 * rows, which also serve coming-soon items. Every builder reads the static flags in ThemeState and
 * the colors in ThemeColors on each bind, so a theme change appears only when the list redraws its
 * rows. The adapter keeps the item list, the selected position and a click listener, all set by
 * the caller. Row reuse depends on a ViewHolder kept as the view tag and on getItemViewType
 * sending a recycled view only to rows of its own type.
 */
package com.galsaza.menu;

import app.ThemeColors;
import app.ThemeState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.theme.ColorConfig;
import com.theme.DrawableUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.MenuItem;
import com.galsaza.model.PlmManager.PlmStateHolder;
import com.galsaza.model.PlmModel.PlmState;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Used to inflate layouts and read colors and dimensions; many drawables are read through
     * WAApplication.context instead.
     */
    Context context;
    /**
     * May be null until setItems runs. getCount treats null as empty, and isEnabled checks for
     * null, but getView indexes the list directly, so it relies on the list being set whenever the
     * list asks for a row.
     */
    List<MenuItem> items;

    /**
     * -1 means no content row is highlighted, because positions start at 0. Only buildContentView
     * compares against it; PLM mode rows get their highlight from the PLM state instead.
     */
    int selectedPosition = -1;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. The rows change only after the caller makes the list view
     * redraw, for example through notifyDataSetChanged on BaseAdapter.
     */
    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position boxed as an Integer, not the MenuItem. Callers that need the item
        // get it through the click listener.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // item itself.
        return pos;
    }

    /**
     * 获取所有不同类型项的视图类型标识数
     * 标识数必须从0开始，并且连续。
     */
    @Override
    public int getViewTypeCount() {
        // One view type for each ItemType constant, so the ordinals 0 to n-1 form the contiguous
        // range that getItemViewType returns. Adding a constant to the enum raises this count with
        // it.
        return MenuItem.ItemType.values().length;
    }

    /**
     * 返回每个项视图的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The separator ordinal is the fallback for an empty list and for an item with no type.
        // getView gives such items the separator builder too, so the reported type and the built
        // view agree.
        int ret = MenuItem.ItemType.TYPE_SEPERATOR_GROUP.ordinal(); // default to
        // seperator
        // item
        if (items == null || items.size() == 0) {
            return ret;
        }

        MenuItem.ItemType itemType = items.get(position).type;
        if (itemType != null) {
            ret = itemType.ordinal();
        } else {
            ret = MenuItem.ItemType.TYPE_SEPERATOR_GROUP.ordinal();
        }

        return ret;
    }

    /**
     * 当前项是否允许被选中高亮显示
     */
    @Override
    public boolean isEnabled(int position) {
        // Separator rows report themselves as disabled, so the list does not highlight them or
        // treat them as clickable. Every other type falls through to BaseAdapter, which reports it
        // as enabled.
        if (items != null
            && items.get(position).type == MenuItem.ItemType.TYPE_SEPERATOR_GROUP) {
            return false;
        }
        return super.isEnabled(position);
    }

    /**
     * Separator holders have no layout, so they return here without a click handler.
     */
    private void bindClickListener(final int position, final MenuItem item, ViewHolder holder) {
        if (null == holder)
            return;
        if (null == holder.layout)
            return;
        // The handler goes on the holder's inner layout, not on the row root, so only taps on that
        // layout reach it. Each bind replaces the handler, which keeps a recycled view reporting
        // its current position and item. The listener field is read at click time, so a listener
        // set after binding still receives the click.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(position, item);
                }
            }
        });
    }

    /**
     * The null checks let separator holders, whose fields all stay null, share this method; for
     * them it sets nothing.
     */
    private void bindIconAndTitle(ViewHolder holder, MenuItem item) {
        if (holder.icon != null)
            holder.icon.setImageResource(item.iconRes);
        if (holder.title != null)
            holder.title.setText(item.title);
    }

    /**
     * 用于 普通状态菜单项
     *
     * @param item    数据项
     * @param convert 可复用的view
     * @return 新生成或者要复用的数据项Item的view
     */
    private View buildContentView(MenuItem item, final int position, View convert, ViewGroup parent) {
        ViewHolder holder;
        // A null convert means no recycled view is available. A new item_menu_slide row is
        // inflated, its views are looked up once, and they are stored in a holder.
        if (null == convert) {
            holder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(context);
            // With no parent given, the layout's root LayoutParams are dropped and the list view
            // supplies its own.
            convert = mInflater.inflate(R.layout.item_menu_slide, null);
            holder.icon = (ImageView) convert.findViewById(R.id.vicon);
            holder.title = (TextView) convert.findViewById(R.id.vtitle);
            holder.layout = (RelativeLayout) convert.findViewById(R.id.vlayout);
            convert.setTag(holder);
        } else {
            // getItemViewType only hands back views of the same type, so this tag is a holder
            // built for the content layout.
            holder = (ViewHolder) convert.getTag();
        }

        // 绑定单击事件
        bindClickListener(position, item, holder);

        // 绑定icon和选项文字
        bindIconAndTitle(holder, item);

        // Only the row whose position equals selectedPosition gets the selected look; with -1 no
        // row matches.
        if (selectedPosition == position) {
            // 选中状态
            String idString = item.id;

            // getIconRes maps known service ids to their selected-state drawables and falls back
            // to item.iconRes. For example, "Qobuz" gives sourcemanage_sourcehome_022_selected.
            int itemIcon = getIconRes(item);

            // item.id must be non-null, because it is compared with equals on every bind.
            if (idString.equals("spotify") || idString.equals("deezer")) {
                // Spotify and Deezer call styleItem with isNeedStyleIcon true. With
                // ThemeState.keepOriginalServiceIcons also set, their icons are shown untinted
                // instead of tinted with the selected color.
                if (ThemeState.useCustomMenuStyle) {
                    styleItem(1, holder.icon, holder.title, convert, itemIcon, "", true);
                } else {
                    holder.icon.setImageResource(itemIcon);
                    Drawable bkDrawable = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_choosed);
                    // The highlight background is tinted with mainAccent. If tintDrawable returns
                    // null, the untinted drawable is used instead.
                    Drawable localStateDrawable = DrawableUtils.tintDrawable(WAApplication.context, bkDrawable, ThemeColors.mainAccent);

                    // Title color order: the gray theme is checked first, then the tab-color
                    // theme, then the plain color resource.
                    if (ThemeState.useGrayTheme) {
                        holder.title.setTextColor(ThemeColors.mainAccent);
                    } else if (ThemeState.useTabColorTheme) {
                        holder.title.setTextColor(ThemeColors.tabSelectedColor);
                    } else {
                        holder.title.setTextColor(context.getResources().getColor(
                                                      R.color.menu_choosed));
                    }

                    if (localStateDrawable != null)
                        holder.layout.setBackgroundDrawable(localStateDrawable);
                    else
                        holder.layout.setBackground(bkDrawable);
                }
            } else {
                // For the other services the icon and the background are tinted to match the
                // active theme. The plain theme tints only the background and leaves the icon as
                // drawn.
                Drawable iconDrawable = WAApplication.context.getResources().getDrawable(itemIcon);
                Drawable convertDrawable = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_choosed);
                Drawable newIconDrawable = null, newBkDrawable = null;

                if (ThemeState.useGrayTheme) {
                    newIconDrawable =  DrawableUtils.tintDrawable(WAApplication.context, iconDrawable,
                        ThemeColors.mainAccent);

                    newBkDrawable = DrawableUtils.tintDrawable(WAApplication.context, convertDrawable, ThemeColors.mainAccent);

                    holder.title.setTextColor(ThemeColors.mainAccent);

                } else if (ThemeState.useTabColorTheme) {
                    newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, iconDrawable,
                        ThemeColors.tabSelectedColor);
                    // The tab-color theme tints the icon with tabSelectedColor but the background
                    // with mainAccent.
                    newBkDrawable = DrawableUtils.tintDrawable(WAApplication.context, convertDrawable, ThemeColors.mainAccent);

                    holder.title.setTextColor(ThemeColors.tabSelectedColor);

                } else {
                    newBkDrawable = DrawableUtils.tintDrawable(WAApplication.context, convertDrawable, ThemeColors.mainAccent);
                    holder.title.setTextColor(context.getResources().getColor(R.color.menu_choosed));
                }
                // A null tint result falls back to the untinted drawable, so the row never ends up
                // without an icon.
                if (null != newIconDrawable)
                    holder.icon.setImageDrawable(newIconDrawable);
                else
                    holder.icon.setImageDrawable(iconDrawable);

                if (newBkDrawable != null)
                    holder.layout.setBackgroundDrawable(newBkDrawable);
                else
                    holder.layout.setBackgroundDrawable(convertDrawable);

                // This runs after the theme branch and overrides it. Style 1 retints the icon,
                // since isNeedStyleIcon is false here, and sets the title colors, size and
                // typeface. It puts the tinted background on the row root (convert), not on
                // holder.layout.
                if (ThemeState.useCustomMenuStyle) {

                    styleItem(1, holder.icon, holder.title, convert, itemIcon, "", false);
                }
            }

        } else {
            // Unselected content row.
            String idString = item.id;

            int itemIcon = getIconRes(item);
            if (idString.equals("spotify") || idString.equals("deezer")) {
                // For Spotify and Deezer the icon from getIconRes is replaced by an
                // unselected-state drawable. The Deezer drawable is the same one getIconRes
                // returns.
                if (idString.equals("spotify")) {
                    itemIcon = R.drawable.sourcemanage_spotify_012_unselected;
                    if (ThemeState.useGrayTheme) {
                        // ColorConfig resolves a drawable by name. When the result is
                        // R.drawable.global_images, the default Spotify unselected icon is used
                        // instead.
                        itemIcon = ColorConfig.getResourceId("sourcemanage_sourcehome_010_default_black");
                        if (itemIcon == R.drawable.global_images)
                            itemIcon = R.drawable.sourcemanage_spotify_012_unselected;
                    }
                } else if (idString.equals("deezer")) {
                    itemIcon = R.drawable.sourcemanage_sourcehome_024_selected;
                }
                if (ThemeState.useCustomMenuStyle) {
                    // contentView can be null here, because style 2 never uses it.
                    styleItem(2, holder.icon, holder.title, null, itemIcon, idString, true);
                    // Style 2 does not set a background, so the row's pressed/selected background
                    // is set here in both style branches.
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                    holder.icon.setImageResource(itemIcon);
                    // The tab-color and gray themes give the same unselected title color.
                    if (ThemeState.useTabColorTheme) {
                        holder.title.setTextColor(ThemeColors.tabUnselectedColor);
                    } else if (ThemeState.useGrayTheme) {
                        holder.title.setTextColor(ThemeColors.tabUnselectedColor);
                    } else {
                        holder.title.setTextColor(context.getResources().getColor(R.color.menu_choosed_none));
                    }
                }
            } else {

                Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                Drawable newiconDrawable = null;

                if (ThemeState.useGrayTheme) {

                    // In the gray theme, the add-service entry gets a state drawable built from
                    // two drawable names: gray in the default state and mainAccent in the selected
                    // one. Other ids get a plain gray tint.
                    if (idString.equals("add_musice_service")) {
                        newiconDrawable =  DrawableUtils.createStateDrawable(WAApplication.context, "sourcemanage_sourcehome_017_default",
                            WAApplication.context.getResources().getColor(R.color.gray), "sourcemanage_sourcehome_017_selected", ThemeColors.mainAccent);
                    } else {
                        newiconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal, context.getResources().getColor(R.color.gray));
                    }
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                    holder.title.setTextColor(ThemeColors.tabUnselectedColor);

                } else if (ThemeState.useTabColorTheme)

                {
                    // The tab-color theme tints unselected icons with mainAccent, while the title
                    // uses tabUnselectedColor.
                    newiconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.mainAccent);
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                    holder.title.setTextColor(ThemeColors.tabUnselectedColor);

                } else {

                    // The plain theme leaves the icon untinted; only the background and the title
                    // color change.
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                    holder.title.setTextColor(context.getResources().getColor(
                                                  R.color.menu_choosed_none));

                }

                if (newiconDrawable != null)
                    holder.icon.setImageDrawable(newiconDrawable);
                else
                    holder.icon.setImageDrawable(itemIconDrawableNormal);

                // As in the selected case, custom style overrides the theme branch. It retints the
                // icon with primaryTextColor, except for add-service, which gets its state
                // drawable, and then sets the background again.
                if (ThemeState.useCustomMenuStyle) {
                    styleItem(2, holder.icon, holder.title, null, itemIcon, idString, false);
                    holder.layout.setBackgroundResource(R.drawable.select_icon_menu_choosed);
                }
            }
        }

        // The same view goes back to the list, which reuses it for later rows of the content type.
        return convert;
    }

    /**
     * Style 1 is the selected style and 2 the normal one, and any other value changes nothing.
     * Case 1 writes the highlight to contentView, so it needs a non-null view when the tint
     * succeeds; case 2 never touches it. isNeedStyleIcon together with keepOriginalServiceIcons
     * shows resIcon untinted.
     */
    private void styleItem(int style, ImageView iconIv, TextView iconTv, View contentView, int resIcon, String itemId, boolean isNeedStyleIcon) {
        // Both drawables are loaded before the switch, even for style values that use neither of
        // them.
        Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(resIcon);
        Drawable bkDrawable = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_choosed);
        Drawable newIconDrawable = null;
        switch (style) {
            case 1: {
                // An original icon is kept only when the caller asks for it and the theme flag
                // allows it. Otherwise the icon is tinted, and a null tint result leaves the
                // current icon in place.
                if (isNeedStyleIcon && ThemeState.keepOriginalServiceIcons) {
                    iconIv.setImageResource(resIcon);
                } else {
                    newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal, ThemeColors.tabSelectedColor);
                    if (null != newIconDrawable)
                        iconIv.setImageDrawable(newIconDrawable);
                }
                // The shared highlight drawable is passed through makeMutable before tintDrawable,
                // and the tinted copy becomes the row background.
                Drawable bkDrawable1 = DrawableUtils.makeMutable(bkDrawable);
                Drawable newbkDrawable1 = DrawableUtils.tintDrawable(bkDrawable1, ThemeColors.tabSelectedColor);
                if (null != newbkDrawable1)
                    contentView.setBackgroundDrawable(newbkDrawable1);
                // These colors pair up by index with the states below: checked gives
                // primaryTextColor, and anything else gives tabSelectedColor. So a selected row
                // that is not in the checked state shows its title in tabSelectedColor.
                int[] colors = new int[]{ThemeColors.primaryTextColor,
                                         ThemeColors.tabSelectedColor

                                        };
                // A ColorStateList uses the first state spec that matches. The empty spec matches
                // every state, so it has to come last, or the checked entry would never be used.
                int[][] states = new int[2][];
                states[0] = new int[]{android.R.attr.state_checked};
                states[1] = new int[]{};
                ColorStateList csl = new ColorStateList(states,
                                                        colors);
                iconTv.setTextColor(csl);
                // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX
                // to keep it from being scaled twice.
                iconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                   context.getResources().getDimension(
                                       R.dimen.font_18));
                iconTv.setTypeface(Typeface.DEFAULT);
                break;
            }
            case 2: {
                // A resIcon of -1 leaves the row unstyled, so even the text size and typeface
                // below are skipped.
                if (resIcon == -1)
                    break;
                if (itemId.equals("add_musice_service")) {
                    // The add-service icon is built from two drawable names: primaryTextColor for
                    // the default state and tabSelectedColor for the selected state. If the result
                    // is null, the current icon stays.
                    Drawable localStateDrawable = DrawableUtils.createStateDrawable(WAApplication.context,
                            "sourcemanage_sourcehome_017_default", ThemeColors.primaryTextColor,

                            "sourcemanage_sourcehome_017_selected", ThemeColors.tabSelectedColor);
                    if (null != localStateDrawable)
                        iconIv.setImageDrawable(localStateDrawable);

                    // Pressed gives tabSelectedColor and everything else gives primaryTextColor,
                    // so the title lights up while it is touched. The empty spec again comes last.
                    int[] colors = new int[]{
                                             ThemeColors.tabSelectedColor, ThemeColors.primaryTextColor,

                                            };

                    int[][] states = new int[2][];
                    states[0] = new int[]{android.R.attr.state_pressed};
                    states[1] = new int[]{};
                    ColorStateList csl = new ColorStateList(states,
                                                            colors);
                    iconTv.setTextColor(csl);
                } else {
                    // Same rule as in style 1, but the tint for the normal state is
                    // primaryTextColor.
                    if (isNeedStyleIcon && ThemeState.keepOriginalServiceIcons) {
                        iconIv.setImageResource(resIcon);
                    } else {
                        newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                                ThemeColors.primaryTextColor);
                        if (null != newIconDrawable)
                            iconIv.setImageDrawable(newIconDrawable);
                    }
                    iconTv.setTextColor(ThemeColors.primaryTextColor);

                }
                iconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                                   .getResources().getDimension(R.dimen.font_18));
                iconTv.setTypeface(Typeface.DEFAULT);
                break;
            }
            // Any style other than 1 or 2 changes nothing.
            default: {
                break;
            }
        }

    }

    /**
     * 用户 PLM模式切换菜单项
     *
     * @param item    数据项
     * @param convert 可复用的view
     * @return 新生成或者要复用的数据项Item的view
     */
    private View buildSwitchModeView(MenuItem item, final int position, View convert, ViewGroup parent) {

        // Mode rows use their own layout with an extra switchMode image for the check mark. They
        // take no part in selectedPosition.
        ViewHolder holder;
        if (null == convert) {
            holder = new ViewHolder();
            convert = LayoutInflater.from(context).inflate(R.layout.item_menu_slide_switchmode, null);
            holder.icon = (ImageView) convert.findViewById(R.id.vicon);
            holder.title = (TextView) convert.findViewById(R.id.vtitle);
            // Only this layout has vswitchmode; holders from the other builders leave switchMode
            // null.
            holder.switchMode = (ImageView) convert.findViewById(R.id.vswitchmode);
            holder.layout = (RelativeLayout) convert.findViewById(R.id.vlayout);
            convert.setTag(holder);
        } else {
            holder = (ViewHolder) convert.getTag();
        }

        // 绑定单击事件
        bindClickListener(position, item, holder);

        // PLM 模式切换菜单项 绑定图标和选项文字
        bindIconAndTitle(holder, item);

        // The PLM state is read again on every bind, so a mode change shows once the list redraws.
        PlmState plmState = PlmStateHolder.getInstance().getState();
        // 获取当前播放源的类型
        int currentMode = plmState.getCurrentMode();
        // 获取当前播放为NON_PLM_MODE
        int noneMode = plmState.getNoneMode();

        String idString = item.id;
        int itemIcon = 0; // res icon
        // Unknown ids keep noneMode as their mode and 0 as their icon. They can never show
        // the check mark, because the second branch is only reached when currentMode differs from
        // noneMode. With an icon of 0 the tinting is skipped, and the icon from
        // bindIconAndTitle remains.
        int currentItemMode = noneMode; // mode

        // Each known id is given the mode number it stands for and an icon to tint. For example,
        // with currentMode 7 only the "plm_radio" row takes the check-mark branch, and all other
        // rows take the last branch.
        if (idString.equals("plm_line-in")) {
            currentItemMode = 1;
            itemIcon = R.drawable.icon_menu_interf_bp;
        } else if (idString.equals("plm_radio")) {
            currentItemMode = 7;
            itemIcon = R.drawable.sourcemanage_sourcehome_radio_selected;
        } else if (idString.equals("plm_line-in2")) {
            currentItemMode = 8;
            itemIcon = R.drawable.sourcemanage_sourcehome_linein2_selected;
        } else if (idString.equals("plm_bluetooth")) {
            currentItemMode = 2;
            itemIcon = R.drawable.icon_menu_bt_p;
        } else if (idString.equals("plm_udisk")) {
            currentItemMode = 9999;
            itemIcon = R.drawable.icon_menu_usb_p;
        } else if (idString.equals("plm_tfcard")) {
            currentItemMode = 9998;
            itemIcon = R.drawable.icon_menu_tf_pressed;
        } else if (idString.equals("plm_optical")) {
            currentItemMode = 4;
            itemIcon = R.drawable.icon_menu_interf_ap;
        } else if (idString.equals("plm_ext_usb")) {
            currentItemMode = 3;
            itemIcon = R.drawable.icon_menu_usb_p;
        } else if (idString.equals("plm_rca")) {
            currentItemMode = 5;
            itemIcon = R.drawable.icon_menu_rcaf;
        } else if (idString.equals("plm_coaxial")) {
            currentItemMode = 6;
            itemIcon = R.drawable.sourcemanage_sourcehome_037_selected;
        } else if (idString.equals("plm_xlr")) {
            currentItemMode = 9;
            itemIcon = R.drawable.sourcemanage_sourcehome_035_selected;
        } else if (idString.equals("PLM_HDMI")) {
            currentItemMode = 10;
            itemIcon = R.drawable.sourcemanage_sourcehome_043_selected;
        }

        // 显示
        if (currentMode == noneMode) {
            // 设置背景图
            int defaultBackGroundColor = WAApplication.context.getResources().getColor(R.color.transparent);
            // This branch runs when no input mode is active: every row is drawn unselected,
            // without a check mark.
            int selectedBackGroundColor = ThemeColors.mainAccent;

            // The gray theme tints icons gray; an itemIcon of 0 skips the tint and keeps the icon
            // from bindIconAndTitle.
            if (ThemeState.useGrayTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            context.getResources().getColor(R.color.gray));
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(context.getResources().getColor(
                                              R.color.gray));
                holder.title.setTypeface(Typeface.DEFAULT);

            } else if (ThemeState.useCustomMenuStyle) {
                // Custom style highlights with tabSelectedColor instead of mainAccent, and the
                // same switch happens in the other two branches.
                selectedBackGroundColor = ThemeColors.tabSelectedColor;
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.primaryTextColor);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.primaryTextColor);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                         context.getResources().getDimension(
                                             R.dimen.font_18));
                holder.title.setTypeface(Typeface.DEFAULT);
            } else if (ThemeState.useTabColorTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.tabSelectedColor);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.tabUnselectedColor);
            } else {
                // The plain theme shows the item's own icon rather than the mapped itemIcon.
                holder.icon.setImageResource(item.iconRes);
                holder.title.setTextColor(context.getResources().getColor(
                                              R.color.menu_choosed_none));

            }

            // The background is a state drawable built from two drawable names: transparent by
            // default and the theme highlight color in its second state. It is set on the row
            // root, not on holder.layout.
            Drawable bkDrawable = DrawableUtils.createStateDrawable(WAApplication.context, "icon_menu_choosed_none",
                    defaultBackGroundColor, "icon_menu_choosed",
                    selectedBackGroundColor);
            convert.setBackground(bkDrawable);

            // 不显示yes图标
            holder.switchMode.setVisibility(View.INVISIBLE);

        } else if (currentMode == currentItemMode) {
            // 设置背景图
            int defaultBackGroundColor = WAApplication.context.getResources().getColor(R.color.transparent);
            // This row's mode is the active one: it is drawn highlighted and its check mark is
            // shown.
            int selectedBackGroundColor = ThemeColors.mainAccent;
            if (ThemeState.useGrayTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.mainAccent);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.tabSelectedColor);

                // The check-mark drawable goes through makeMutable before tinting, and the tinted
                // copy is set as the switchMode image.
                Drawable drawableNormal = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_plm_checked);
                if (null != drawableNormal) {
                    Drawable drawableYesIcon = DrawableUtils.makeMutable(drawableNormal);
                    if (null != drawableYesIcon) {
                        Drawable yesDrawable = DrawableUtils.tintDrawable(drawableYesIcon,
                                ThemeColors.mainAccent);
                        holder.switchMode.setImageDrawable(yesDrawable);
                    }
                }
            } else if (ThemeState.useCustomMenuStyle) {
                selectedBackGroundColor =
                    ThemeColors.tabSelectedColor;
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.tabSelectedColor);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.tabSelectedColor);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                         context.getResources().getDimension(
                                             R.dimen.font_18));
                holder.title.setTypeface(Typeface.DEFAULT);

                Drawable drawableNormal = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_plm_checked);
                if (null != drawableNormal) {
                    Drawable drawableYesIcon = DrawableUtils.makeMutable(drawableNormal);
                    if (null != drawableYesIcon) {
                        Drawable yesDrawable = DrawableUtils.tintDrawable(drawableYesIcon,
                                ThemeColors.tabSelectedColor);
                        holder.switchMode.setImageDrawable(yesDrawable);
                    }
                }
            } else if (ThemeState.useTabColorTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.mainAccent);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.mainAccent);
                Drawable drawableNormal = WAApplication.context.getResources().getDrawable(R.drawable.icon_menu_plm_checked);
                if (null != drawableNormal) {
                    Drawable drawableYesIcon = DrawableUtils.makeMutable(drawableNormal);
                    if (null != drawableYesIcon) {
                        Drawable yesDrawable = DrawableUtils.tintDrawable(drawableYesIcon,
                                ThemeColors.mainAccent);
                        holder.switchMode.setImageDrawable(yesDrawable);
                    }
                }
            } else {
                // The plain theme sets the mapped icon untinted and does not set switchMode's
                // image, so the check mark shows whatever image the view already holds.
                holder.icon.setImageResource(itemIcon);
                holder.title.setTextColor(context.getResources().getColor(R.color.menu_choosed));
            }

            Drawable bkDrawable = DrawableUtils.createStateDrawable(WAApplication.context, "icon_menu_choosed_none", defaultBackGroundColor,
                    "icon_menu_choosed", selectedBackGroundColor);
            convert.setBackground(bkDrawable);
            // 显示yes图标
            holder.switchMode.setVisibility(View.VISIBLE);
        } else {
            // 设置背景图
            int defaultBackGroundColor = WAApplication.context.getResources().getColor(R.color.transparent);
            // Another mode is active: the row is drawn unselected, and its check mark stays
            // hidden.
            int selectedBackGroundColor = ThemeColors.mainAccent;


            if (ThemeState.useGrayTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            context.getResources().getColor(R.color.gray));
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(context.getResources().getColor(
                                              R.color.gray));
            } else if (ThemeState.useCustomMenuStyle) {
                selectedBackGroundColor =
                    ThemeColors.tabSelectedColor;
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.primaryTextColor);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.primaryTextColor);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
                holder.title.setTypeface(Typeface.DEFAULT);
            } else if (ThemeState.useTabColorTheme) {
                if (itemIcon != 0) {
                    Drawable itemIconDrawableNormal = WAApplication.context.getResources().getDrawable(itemIcon);
                    Drawable newIconDrawable = DrawableUtils.tintDrawable(WAApplication.context, itemIconDrawableNormal,
                            ThemeColors.tabSelectedColor);
                    if (null != newIconDrawable)
                        holder.icon.setImageDrawable(newIconDrawable);
                }
                holder.title.setTextColor(ThemeColors.tabUnselectedColor);
            } else {
                // As in the no-mode branch, the plain theme falls back to the item's own icon.
                holder.icon.setImageResource(item.iconRes);
                holder.title.setTextColor(context.getResources().getColor(
                                              R.color.menu_choosed_none));

            }
            Drawable bkDrawable = DrawableUtils.createStateDrawable(WAApplication.context, "icon_menu_choosed_none", defaultBackGroundColor,
                    "icon_menu_choosed", selectedBackGroundColor);
            convert.setBackground(bkDrawable);

            // 不显示yes图标
            holder.switchMode.setVisibility(View.INVISIBLE);
        }
        return convert;
    }

    /**
     * 用于 分割项
     *
     * @param item    数据项
     * @param convert 可复用的view
     * @return 新生成或者要复用的数据项Item的view
     */
    private View buildSeparatorView(MenuItem item, final int position, View convert, ViewGroup parent) {
        // Separator holders get no views, so bindIconAndTitle below sets nothing for them.
        ViewHolder holder;
        if (null == convert) {
            holder = new ViewHolder();
            // The separator layout is used for both separator and coming-soon rows.
            convert = LayoutInflater.from(context).inflate(R.layout.item_menu_slide_sperator, null);
            convert.setTag(holder);
        } else {
            holder = (ViewHolder) convert.getTag();
        }
        // With custom menu style on, separators are hidden and take no space.
        if (ThemeState.useCustomMenuStyle)
            convert.setVisibility(View.GONE);
        // 绑定HolderView 和 item数据(可选)
        bindIconAndTitle(holder, item);
        return convert;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Dispatch follows item.type, in step with getItemViewType, so each builder only receives
        // convert views it built itself.
        MenuItem item = items.get(position);
        if (item.type == MenuItem.ItemType.TYPE_CONTENT_GROUP) {
            view = buildContentView(item, position, convertView, parent);
        } else if (item.type == MenuItem.ItemType.TYPE_PLM_SWITCHMODE_GROUP) {
            view = buildSwitchModeView(item, position, convertView, parent);
        } else if (item.type == MenuItem.ItemType.TYPE_SEPERATOR_GROUP || item.type == null) {
            // getItemViewType reports a row without a type as a separator.
            view = buildSeparatorView(item, position, convertView, parent);
        } else if (item.type == MenuItem.ItemType.TYPE_PLM_COMING_SOON) {
            // Coming-soon rows reuse the separator layout but have their own view type ordinal, so
            // their recycled views come only from other coming-soon rows.
            view = buildSeparatorView(item, position, convertView, parent);
        }
        return view;
    }

    /**
     * Both "music" and "BaiduWithXiaodu" keep the 003 default. Any id not listed falls back to
     * item.iconRes; for example, an id of "radiode" gives 025, while an unlisted id uses the
     * item's own icon.
     */
    private int getIconRes(MenuItem item) {
        int itemIcon = R.drawable.sourcemanage_sourcehome_003_selected; //default 003

        String idString = item.id;
        if (idString.equals("favorite")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_002_selected;
        } else if (idString.equals("music")) {
            // keeps the default icon
        } else if (idString.equals("search")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_001_selected;
        } else if (idString.equals("douban")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_007_selected;
        } else if (idString.equals("pandora")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_005_selected;
        } else if (idString.equals("TuneIn")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_006_selected;
        } else if (idString.equals("Ximalaya")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_009_selected;
        } else if (idString.equals("spotify")) {
            // Spotify's selected icon comes from a separate drawable family; unselected rows swap
            // it for sourcemanage_spotify_012_unselected.
            itemIcon = R.drawable.sourcemanage_spotify_012;
        } else if (idString.equals("light_ctrl")) {
            itemIcon = R.drawable.icon_menu_lightctrl_pressed;
        } else if (idString.equals("IHeartRadio")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_008_selected;
        } else if (idString.equals("Qingtingfm")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_011_selected;
        } else if (idString.equals("tfcard")) {
            itemIcon = R.drawable.sourcemanage_home_004_selected;
        } else if (idString.equals("downloaded")) {
            itemIcon = R.drawable.sourcemanage_home_005_selected;
        } else if (idString.equals("QQPlayer")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_012_selected;
        } else if (idString.equals("TiDal")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_013_selected;
        } else if (idString.equals("Rhapsody")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_016_selected;
        } else if (idString.equals("Aldi Life Muisk")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_aldi_selected;
        } else if (idString.equals("Amazon")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_023_selected;
        } else if (idString.equals("Qobuz")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_022_selected;
        } else if (idString.equals("add_musice_service")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_017_selected;
        } else if (idString.equals("deezer")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_024_selected;
        } else if (idString.equals("radiode")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_025_selected;
        } else if (idString.equals("baiduvoice")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_029_selected;
        } else if (idString.equals("duerosskillsstore")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_034_selected;
        } else if (idString.equals("tencent tvs")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_030_selected;
        } else if (idString.equals("vTuner")) {
            itemIcon = R.drawable.sourcemanage_sourcehome_018_selected;
        } else if (idString.equals("BaiduWithXiaodu")) {
            // keeps the default icon
        } else {
            itemIcon = item.iconRes; // otherwise, use the item's own icon
        }
        return itemIcon;
    }

    /**
     * @param pos 当前选中项的position
     */
    public void setSelectedPosition(int pos) {
        // This only stores the value; rows change after the caller makes the list redraw. Passing
        // -1 clears the highlight.
        selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Implemented by the menu's owner to react to taps on content and mode rows.
     */
    public interface OnMenuClickListener {
        /**
         * 点击菜单项
         *
         * @param position 被点击项的位置
         * @param item     被点击的菜单项
         */
        void onMenuClick(int position, MenuItem item);
    }

    /**
     * Null until setMenuClickListener is called; taps are ignored while it is null.
     */
    OnMenuClickListener listener;

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views so a recycled view skips findViewById. Which fields are filled
     * depends on the builder: content rows fill icon, title and layout; mode rows also fill
     * switchMode; separators fill none.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView switchMode;
        RelativeLayout layout;
    }
}

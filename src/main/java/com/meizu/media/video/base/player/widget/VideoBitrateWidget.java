/*
 * Presents a panel of five bitrate choices inflated from a layout and reports the chosen one as a
 * fixed integer code to a BitrateSelectListener. Each row's click handler calls the listener,
 * recolours its own row as selected, resets the rows it names to the normal colour and hides the
 * widget. onVisibilityChanged sizes the panel: in landscape a fixed-width column on the right, in
 * portrait a full-width bottom panel whose height grows with the row count.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

import java.util.Map;

public class VideoBitrateWidget extends BaseWidget {

	private static String TAG = "VideoBitrateWidget";
	/**
	 * Last orientation passed to onVisibilityChanged; false at construction, so init applies the
	 * portrait layout first.
	 */
	private boolean landscape = false;
	private View bitrateLayout;
	private TextView bdRateView;
	private TextView superRateView;
	private TextView hdRateView;
	private TextView sdRateView;
	private TextView msdRateView;
	
	/**
	 * Optional; when null, taps still recolour and hide the panel but report nothing.
	 */
	private BitrateSelectListener clickTypeListener = null;
    private Map<Integer,Integer> rateMap = null;

	public VideoBitrateWidget(Context context) {
		super(context);
		init(context);
	}

	public VideoBitrateWidget(Context context, AttributeSet as) {
		super(context, as);
		init(context);
	}

	public VideoBitrateWidget(Context context, AttributeSet as, int defaultStyle) {
		super(context, as, defaultStyle);
		init(context);
	}

	/**
	 * Inflating with a null root drops the layout root's own params, so onVisibilityChanged
	 * supplies RelativeLayout params. The RIGHT position set here is replaced by BOTTOM when
	 * init's portrait call runs.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitrateLayout = inflater.inflate(
				AppResources.LayoutRes2.vb_widget_bitrate, null);
		
		bindViews(bitrateLayout);

		setChildView(bitrateLayout);

		setChildViewPosition(ChildPosition.RIGHT);
		setFocusable(true);
		setVisibility(INVISIBLE);

		onVisibilityChanged(landscape);
	}
	
	/**
	 * Codes passed to onSelect are fixed per row: bd 1, super 2, hd 3, sd 4, msd 5. All five ids
	 * must exist in the inflated layout because each lookup is used at once. Each handler sets
	 * only the rows it names back to the normal colour; other rows keep their current colour.
	 */
	private void bindViews(View v){
		bdRateView = (TextView)v.findViewById(AppResources.IdRes2.bd_rate);
		bdRateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    if(clickTypeListener != null){
			        clickTypeListener.onSelect(1);
			    }
				bdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
				if(hdRateView != null){
					hdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				if(sdRateView != null){
					sdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				// Every selection closes the panel after notifying the listener and recolouring.
				hide();
			}
		});
		
		superRateView = (TextView)v.findViewById(AppResources.IdRes2.super_rate);
		superRateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    if(clickTypeListener != null){
                    clickTypeListener.onSelect(2);
                }
				superRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
				if(hdRateView != null){
					hdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				if(sdRateView != null){
					sdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				hide();
			}
		});
		
		hdRateView = (TextView)v.findViewById(AppResources.IdRes2.hd_rate);
		hdRateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    if(clickTypeListener != null){
                    clickTypeListener.onSelect(3);
                }
				hdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
				if(superRateView != null){
					superRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				if(sdRateView != null){
					sdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				hide();
			}
		});
		
		sdRateView = (TextView)v.findViewById(AppResources.IdRes2.sd_rate);
		sdRateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    if(clickTypeListener != null){
                    clickTypeListener.onSelect(4);
                }
				sdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
				if(hdRateView != null){
					hdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				if(superRateView != null){
					superRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				hide();
			}
		});
		
		msdRateView = (TextView)v.findViewById(AppResources.IdRes2.msd_rate);
		msdRateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
                if(clickTypeListener != null){
                    clickTypeListener.onSelect(5);
                }
				msdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
				if(hdRateView != null){
					hdRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				if(superRateView != null){
					superRateView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
				}
				hide();
			}
		});
	}

	@Override
	public void onVisibilityChanged(boolean horizontal) {
		landscape = horizontal;
		if (isShown()) {
			setVisibility(INVISIBLE);
		}
		
		// Without a rateMap, the five rate rows bound in bindViews are counted.
		int size = rateMap != null ? rateMap.size() : 5;
		int textHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_widget_bitrate_text_height);
		int layoutHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_widget_bitrate_ly_vertical_margin_top_bottom);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bitrateLayout
				.getLayoutParams();
		// When the layout has no params yet, as can happen right after inflation with no parent,
		// new RelativeLayout params are created. Later calls change the existing object in place.
		if (params == null) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		if (horizontal) {
			int width = getResources().getDimensionPixelSize(
					AppResources.Dimen.vb_widget_bitrate_ly_horizontal_width);
			params.width = width;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			setChildViewPosition(ChildPosition.RIGHT);
		} else {
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			
			// Two vertical margins plus one text height per row. For example, a 20px margin, 48px
			// rows and the default five rows give 40 + 240 = 280px.
			params.height = layoutHeight*2 + textHeight * size;
			setChildViewPosition(ChildPosition.BOTTOM);
		}
		bitrateLayout.setLayoutParams(params);
	}

	/**
	 * Replaces any previous listener; passing null stops reporting.
	 */
	public void setOnClickTypeListener(BitrateSelectListener listener) {
		this.clickTypeListener = listener;
	}

	/**
	 * Receives one of the codes 1 to 5 assigned in bindViews.
	 */
	public interface BitrateSelectListener {
		void onSelect(int type);
	}
}

/*
 * Shows the available bitrates in a ListView backed by BitrateAdapter and reports the chosen one
 * as an integer code. updateBitrates takes a map whose keys 1 to 5 are codes, builds one label per
 * present key in ascending code order, picks the selected row and resizes the panel. Taps turn the
 * row's label back into a code through getBitrateCode. onVisibilityChanged puts the panel at the
 * right edge with a fixed width in landscape, or at the bottom with a height set by the map in
 * portrait.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.adapter.BitrateAdapter;

import java.util.ArrayList;
import java.util.Map;

public class NewVideoBitrateWidget extends BaseWidget{
	private static String TAG = "NewVideoBitrateWidget";
    private boolean horizontal = false;
    private BitrateSelectListener clickListener = null;
    /**
     * Latest map from updateBitrates; only its key set and size are read here.
     */
    private Map<Integer, Integer> bitrateMap = null;
    /**
     * Labels in the same order as the adapter rows; one list object is cleared and refilled on
     * each update, and row positions index into it.
     */
    private ArrayList<String> bitrateLabels = new ArrayList<>();

    private View container;
    private BitrateAdapter adapter;
    private ListView bitrateList;;

	public NewVideoBitrateWidget(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * horizontal is stored before initView so the first layout uses it.
	 */
	public NewVideoBitrateWidget(Context context,boolean horizontal) {
		super(context);
		this.horizontal = horizontal;
		initView(context);
	}

	public NewVideoBitrateWidget(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public NewVideoBitrateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Inflates the layout, starts hidden and runs one layout pass; with no map yet a portrait
	 * panel is zero pixels tall.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = inflater.inflate(AppResources.LayoutRes2.vb_widget_bitrate_new, null);
        bindViews(context, container);
        setChildView(container);
        // Provisional position; the onVisibilityChanged call below switches it to BOTTOM in
        // portrait.
        setChildViewPosition(ChildPosition.RIGHT);

        setFocusable(true);
        setVisibility(INVISIBLE);

        onVisibilityChanged(horizontal);
        
	}
	
	private void bindViews(Context context,View parent) {
		adapter = new BitrateAdapter(context);
        bitrateList = (ListView) parent.findViewById(AppResources.IdRes2.bitrate_list);
        bitrateList.setAdapter(adapter);
        bitrateList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Taps are ignored until labels exist and a listener is set; the label at position
                // is turned back into a code, so a label matching none of the five strings reports
                // 4.
                if(bitrateLabels != null && bitrateLabels.size() > 0 && clickListener != null){
                    clickListener.onBitrateSelected(getBitrateCode(bitrateLabels.get(position)));
                }
			}
        });
	}
	
	@Override
	public void onVisibilityChanged(boolean horizontal) {
		this.horizontal = horizontal;
        if (isShown())
            setVisibility(View.INVISIBLE);
		int height;
		if(bitrateMap != null) {
			height = bitrateMap.size();
		}else {
			height = 0;
		}
        int mBitRateListItemHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_bitrate_item_vertical_height);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		if (horizontal) {
			params.width = getResources().getDimensionPixelSize(AppResources.Dimen.vb_widget_bitrate_ly_horizontal_width);
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			setChildViewPosition(ChildPosition.RIGHT);
		}else {
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = height * mBitRateListItemHeight;
			setChildViewPosition(ChildPosition.BOTTOM);
		}
		
		container.setLayoutParams(params);
		
		if(adapter != null) {
			adapter.setHorizontal(this.horizontal);
		}
	}
	

    /**
     * Maps a code to display text, falling back to the sd string for any code outside 1 to 5. Code
     * 1 returns the bd_switch string, not the bd string that updateBitrates uses for labels and
     * getBitrateCode matches.
     */
    public String getBitrateLabel(int code) {
        String bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd);
        if (code == 1) {
            bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd_switch);
        } else if (code == 2) {
            bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd);
        } else if (code == 3) {
            bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd);
        } else if (code == 4) {
            bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd);
        } else if (code == 5){
            bitrateLabel = getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd);
        }
        return bitrateLabel;
    }

    /**
     * Compares bitrateLabel with the five label strings in order and returns the first matching
     * code, or 4 when none match.
     */
    public int getBitrateCode(String bitrateLabel){
        int bitrateCode = 4;
        if (StringUtils.equals(bitrateLabel, 
        		getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd))) {
        	bitrateCode = 1;
        } else if (StringUtils.equals(bitrateLabel, 
        		getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd))) {
        	bitrateCode = 2;
        } else if (StringUtils.equals(bitrateLabel, 
        		getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd))) {
        	bitrateCode = 3;
        } else if (StringUtils.equals(bitrateLabel, 
        		getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd))){
        	bitrateCode = 4;
        } else if (StringUtils.equals(bitrateLabel, 
        		getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd))) {
        	bitrateCode = 5;
        }
        return bitrateCode;
    }

    /**
     * Moves the adapter's selection to the first label whose code equals code; if none match, the
     * selection stays as it was.
     */
    public void selectBitrate(int code) {
        if (bitrateLabels != null && bitrateLabels.size() > 0) {
            for(int num = 0; num < bitrateLabels.size(); num++) {
                if(code == getBitrateCode(bitrateLabels.get(num))) {
                	if(adapter != null) {
                		adapter.setSelectedIndex(num);
                	}
                    break;
                }
            }
        } else {
            Log.d(TAG, "video refreshSelectPos mBitrateList NULL or size < 0");
        }
    }
    
    /**
     * Resizes first with the new map, then rebuilds the labels. Selection defaults to the last
     * label and moves to the one matching initBitrateCode. Example: keys {2, 4} give labels [shd,
     * sd]; initBitrateCode 4 selects 1, and an absent 3 also selects 1, the last. A null map
     * leaves the list empty and passes -1 as the selected index.
     */
    public void updateBitrates(int initBitrateCode, Map<Integer, Integer> bitrateMap) {

        int selectPos = 0;
        this.bitrateMap = bitrateMap;
        onVisibilityChanged(horizontal);
        if (bitrateLabels != null) {
            if (bitrateLabels.size() > 0) {
            	bitrateLabels.clear();
            }
            if (bitrateMap != null) {
                // Labels are added in code order 1 to 5 whatever order the map iterates in, so row
                // order follows code order.
                if (bitrateMap.containsKey(1)) {
                	bitrateLabels.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd));
                }
                if (bitrateMap.containsKey(2)) {
                	bitrateLabels.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd));
                }
                if (bitrateMap.containsKey(3)) {
                	bitrateLabels.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd));
                }
                if (bitrateMap.containsKey(4)) {
                    bitrateLabels.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd));
                }
                if (bitrateMap.containsKey(5)) {
                    bitrateLabels.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd));
                }
            }

            if (bitrateLabels != null) {
                selectPos = bitrateLabels.size() - 1;
                for (int num = 0; num < bitrateLabels.size(); num++) {
                    if ((initBitrateCode) == (getBitrateCode(bitrateLabels.get(num)))) {
                        selectPos = num;
                        break;
                    }
                }

                if(adapter != null) {
                	adapter.setBitrates(selectPos, bitrateLabels);
                }
                
                Log.d(TAG, "video refreshView mBitrateList = "+bitrateLabels);
            }
        }
    }
    
    /**
     * The listener receives a code from 1 to 5 for each accepted tap.
     */
    public void setOnClickTypeListener(BitrateSelectListener listener){
    	this.clickListener = listener;
    }
    
    public interface BitrateSelectListener {
    	void onBitrateSelected(int code);
	}
}

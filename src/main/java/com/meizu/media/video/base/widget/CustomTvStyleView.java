/*
 * Shows a paged grid of episode items, with an optional strip of range tabs above it. setData
 * hands in the full list and updateParams sets the grid shape, page and expanded state.
 * refreshPage then slices the current page into pageData and builds the tab labels, and redraws
 * the tabs, the grid and the collapse button in that order. When collapsed, only one row is shown;
 * if more items exist, its last cell is flagged so that a click on it expands the view. The
 * collapse button and tab selection also update state and call refreshPage again, reporting each
 * change through OnItemListener.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramItemAdapter;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTvStyleView extends LinearLayout {
    private Context context;
    private ViewGroup rootView;
    private FrameLayout tabContainer;
    private ImageView divider;
    private GridView gridView;
    private ImageView expandView;
    /**
     * Full item list from setData; it is not modified here, because the pages hold clones of its
     * beans.
     */
    private ArrayList<ChannelProgramItemBean> allData;
    /**
     * Items for the visible page, rebuilt by every refreshPage call and handed to the grid
     * adapter.
     */
    private ArrayList<ChannelProgramItemBean> pageData;
    /**
     * Tab labels such as "1-42"; they are filled only in expanded mode and only when there is more
     * than one page.
     */
    private List<String> episodeRanges;
    private OnItemListener mOnItemListener;
    /**
     * Grid shape and 1-based page number; updateParams keeps the current values for any
     * non-positive argument.
     */
    private int rowCount=6;
    private int columnCount=7;
    private int currentPage=1;
    private boolean expanded=false;
    private boolean showFlag=false;
    /**
     * Cached size of allData, refreshed only by setData; getItem and refreshPage bound their
     * indexes by it.
     */
    private int totalCount=0;
    private DimenHelper dimens;

    public CustomTvStyleView(Context context) {
        super(context);
        init(context);
    }

    public CustomTvStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTvStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setmOnItemListener(OnItemListener mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    /**
     * All three constructors call this, and every view field used by the other methods is assigned
     * here.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.vb_video_tv_style_view, this);
        tabContainer = (FrameLayout) rootView.findViewById(AppResources.IdRes2.videoTvStyleScrollTab);
        divider = (ImageView) rootView.findViewById(AppResources.IdRes2.videoTvStyleDiver);
        gridView = (GridView) rootView.findViewById(AppResources.IdRes2.videoTvStyleGrid);
        expandView=(ImageView) rootView.findViewById(AppResources.IdRes2.videoTvStyleExpend);
        gridView.setSelector(AppResources.ColorRes2.transparent);
        // 设置分隔线、标签栏和宫格的内边距与间距
        dimens = DimenHelper.getInstance();
        divider.setPadding(0,0, 0, dimens.getDimensionPixelSize(AppResources.Dimen.vb_search_content_tv_divider));
        tabContainer.setPadding( dimens.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing),0, dimens.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing), 0);
        gridView.setPadding( dimens.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing),0,  dimens.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing), dimens.getDimensionPixelSize(AppResources.Dimen.vb_search_content_tv_divider));

        int s =  dimens.getDimensionPixelSize(AppResources.Dimen.vb_search_content_tv_spacing);
        gridView.setHorizontalSpacing(s);
        gridView.setVerticalSpacing(s);
        gridView.setDrawSelectorOnTop(false);
    }

    /**
     * Call before refreshPage. The list object itself is kept, so items added to it later are not
     * counted until setData is called again.
     */
    public void setData(ArrayList<ChannelProgramItemBean> data) {
        allData=data;
        totalCount=getTotalCount();
    }


    /**
     * Only stores state; nothing is redrawn until refreshPage runs. For example, updateParams(0,
     * 0, 3, true, false) keeps the current row and column counts, moves to page 3 and expands.
     */
    public void updateParams(int rowCount, int columnCount, int currentPage, boolean expanded, boolean showFlag) {

        if (rowCount > 0) {
            this.rowCount = rowCount;
        }
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        if (currentPage > 0) {
            this.currentPage = currentPage;
        }
        this.expanded = expanded;
        this.showFlag = showFlag;
    }

    public void refreshPage() {
        if(pageData==null) {
            pageData = new ArrayList<>();
        }else{
            pageData.clear();
        }

        if(episodeRanges==null) {
            episodeRanges = new ArrayList<>();
        }else{
            episodeRanges.clear();
        }

        int pagecount = 0;
        // Example: 100 items with 6 rows and 7 columns gives 42 per page, and 100/42 = 2 with
        // remainder 16, so there are 3 pages.
        int perPageSize = rowCount * columnCount;
        if (totalCount > 0) {
            pagecount=totalCount/perPageSize;
            if(totalCount%perPageSize!=0){
                pagecount++;
            }
            // currentPage is clamped into 1..pagecount, so a page number past the end shows the
            // last page.
            if (currentPage < 1) {
                currentPage = 1;
            }
            if(currentPage>pagecount){
                currentPage=pagecount;
            }
            // Expanded mode shows a whole page. In the example, page 3 starts at index 84, and its
            // end of 126 is clamped to 100, which shows indexes 84 to 99.
            int startPosition=(currentPage-1)*perPageSize;
            int endPosition=0;
            if (expanded){//不折叠全部显示
                endPosition=startPosition+perPageSize*1;
                if(pagecount>1){
                	for(int i=0;i<pagecount;i++){
                		// Labels are 1-based and inclusive, so the example yields "1-42", "43-84"
                		// and "85-100".
                		int rangeStart=i*perPageSize+1;
                		int rangeEnd=(i+1)*perPageSize;
                		if(rangeEnd>totalCount){
                			rangeEnd=totalCount;
                		}
                		String range=rangeStart+"-"+rangeEnd;
                		episodeRanges.add(range);
                	}
                }
            } else {
            	// Collapsed mode shows only the first row of the current page; in the example,
            	// page 3 with 7 columns shows indexes 84 to 90.
            	endPosition=startPosition+columnCount*1;//折叠情况下，只展示一行
            }
            if(startPosition<0){
            	startPosition=0;
            }
            if(endPosition > totalCount) {
            	endPosition=totalCount;
			}

			// Items are cloned, so the flag and any later title change are set on the page copies,
			// not on the beans in allData. A bean whose clone throws is left out of the page.
			for(int i=startPosition;i<endPosition;i++){
				ChannelProgramItemBean bean=getItem(i);
				if(bean!=null){
					try {
						ChannelProgramItemBean newbean=(ChannelProgramItemBean)bean.clone();
						if(newbean!=null) {
							// In collapsed mode, when there are more items than one row holds, the
							// last visible cell gets flag "2", which handleItemClick treats as an
							// expand request. Every other cell has its flag cleared.
							if (!expanded && totalCount > columnCount && i == endPosition - 1) {
								newbean.setFlag("2");
							} else {
								newbean.setFlag("");
							}
							pageData.add(newbean);
						}
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
        }
        // These run even when totalCount is 0, so empty data hides both the tabs and the grid.
        setScrollTabView();
        setGridView();
        setExpandView();
    }

 
    /**
     * Reuses a ScrollingTabContainerView already at index 0 of the container, or else creates one.
     * Creating it casts the context to Activity, so this view needs an Activity context whenever
     * tabs appear.
     */
    public void setScrollTabView() {
        if (episodeRanges != null && episodeRanges.size() > 0) {
        		divider.setVisibility(View.VISIBLE);
        		tabContainer.setVisibility(View.VISIBLE);
                View targetView=tabContainer.getChildAt(0);
                ScrollingTabContainerView scrollingView=null;
                if(targetView!=null&&targetView instanceof ScrollingTabContainerView){
                	scrollingView=(ScrollingTabContainerView)targetView;
                }else {
                    scrollingView=new ScrollingTabContainerView(context,(Activity)context);
                    scrollingView.setTabIndicatorDrawable(getResources().getDrawable(AppResources.DrawableRes2.mz_action_bar_tab_indicator_color_tomato));
                    tabContainer.addView(scrollingView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,19.0f));
                }
                addTabs(context,scrollingView, episodeRanges);
        } else {
            divider.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created once and then reused. The column count is applied only when the
     * adapter is created, so a later columnCount change does not reach numColumns. The adapter,
     * its items and its click listener are set again on each call.
     */
    public void setGridView() {
        if (pageData == null || pageData.size() <= 0) {
            gridView.setVisibility(View.GONE);
        } else {
        	gridView.setVisibility(View.VISIBLE);
            ListAdapter adapter=gridView.getAdapter();
            if(adapter==null){
				adapter=new ChannelProgramItemAdapter(context);
                gridView.setNumColumns(columnCount);
            }
            if(adapter!=null&&adapter instanceof ChannelProgramItemAdapter){
            	ChannelProgramItemAdapter channelProgramItemAdapter=(ChannelProgramItemAdapter)adapter;
                gridView.setAdapter(channelProgramItemAdapter);
 				channelProgramItemAdapter.setItems(pageData);
                channelProgramItemAdapter.setListener(new ChannelProgramItemAdapter.ItemClickListener() {
                      
                    @Override
                    public void onItemClick(ChannelProgramItemBean bean) {
                       handleItemClick(bean);
                    }
                });

            }
        }
    }

    /**
     * Clicks are ignored when no listener is set. An expand cell switches to expanded mode,
     * reports the change and redraws in place. Any other item has its title cleared on the page
     * copy and is passed on with type 1.
     */
    private void handleItemClick(ChannelProgramItemBean bean) {
        if(bean!=null) {
            if(mOnItemListener!=null){
                if(StringUtils.equals("2",bean.getFlag())){
                    expanded=true;
                    mOnItemListener.onExpandChanged(expanded);
                    updateParams(rowCount,columnCount,currentPage,expanded,showFlag);
                    refreshPage();
                }else{
                	bean.setProgramTitle("");
                	mOnItemListener.onItemClick(1,bean);
                }

            }
        }
    }

    /**
     * The collapse button is shown only while expanded. Clicking it reverts to one row and
     * redraws, but only when a listener is set.
     */
    public void setExpandView() {
        if (expanded) {
            expandView.setVisibility(View.VISIBLE);
            expandView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemListener!=null){
                            expanded=false;
                            mOnItemListener.onExpandChanged(expanded);
                            updateParams(rowCount,columnCount,currentPage,expanded,showFlag);
                            refreshPage();
                        }
                    }
                });
        } else {
        	expandView.setVisibility(View.GONE);
        }
    }

    public int getTotalCount() {
        if(allData!=null){
            return allData.size();
        }else{
            return 0;
        }
    }


    /**
     * Returns null for any index outside 0..totalCount-1.
     */
    public ChannelProgramItemBean getItem(int position) {
        if (position >= 0&&position<totalCount) {
        	return allData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Size of the visible page, not of allData.
     */
    public int getCount() {
        if(pageData!=null){
             return pageData.size();
         }else{
             return 0;
         }
    }

    /**
     * onExpandChanged fires after the expanded field changes but before the redraw, while
     * onPageSelected fires after the new page has been drawn.
     */
    public interface OnItemListener {
        void onItemClick(int type,ChannelProgramItemBean bean);

        void onPageSelected(int page);

        void onExpandChanged(boolean expanded);

    }

	/**
	 * Rebuilds every tab from the labels and colours the tab for currentPage as selected. Tabs are
	 * added unselected, and the current one is selected at the end by index currentPage-1.
	 */
	private void addTabs(Context context,ScrollingTabContainerView scrollingView,List<String> eps) {
		scrollingView.removeAllTabs();

		if(eps!=null && eps.size()>0){
			for (int i = 0; i < eps.size(); i++) {
				String ep = eps.get(i);
				if(ep!=null){
					ActionBar.Tab newTab = scrollingView.newTab();
					View tabView= LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_searchcontent_album_episodes_type_item, null, false);
					TextView tipView=(TextView)tabView.findViewById(AppResources.IdRes2.searchcontent_album_episodes_type_item_name);
					if(currentPage==i+1){
					    tipView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_channeldetail_type_text_selected_color));
                    }else{
                        tipView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_channeldetail_type_text_color));
                    }
					tipView.setText(ep);
					newTab.setCustomView(tabView);
					newTab.setTabListener(tabListener);
					scrollingView.addTab(newTab, false);
				}
			}
		}
		scrollingView.setTabSelected(currentPage-1);
	}
	
	private final ActionBar.TabListener tabListener=new ActionBar.TabListener() {
			
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
					
			}
			
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Tab positions are 0-based while pages are 1-based, so tab 0 opens page 1.
				int selectPage=tab.getPosition()+1;
				updateParams(rowCount,columnCount,selectPage,expanded,showFlag);
				refreshPage();
				 if(mOnItemListener!=null){
	                    mOnItemListener.onPageSelected(selectPage);
	             }
			}
			
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
					
			}
		};
}

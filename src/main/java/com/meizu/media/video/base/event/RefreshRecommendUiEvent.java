/*
 * A post under this tag must carry three arguments. EventCast checks their count, not their types.
 */
package com.meizu.media.video.base.event;

import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;

/** Receiver of the EventCast tag "RefreshRecommendUiEvent". */
public interface RefreshRecommendUiEvent {
    void refreshRecommendUi(TemplateContentBean contentBean, boolean isSelfVideo, boolean isOnlineVideo);
}

package replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meizu.media.comment.CommentTestSupport;
import com.meizu.media.comment.data.Callback2;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The replacement server, reached through the app's own request code and parsed into the app's entity classes. */
@RunWith(RobolectricTestRunner.class)
public class ReplacementServerTest {
    private ReplacementServer server;
    private String videoBase;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        videoBase = System.getProperty("video.server.base");
        System.setProperty("video.server.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (videoBase == null) {
            System.clearProperty("video.server.base");
        } else {
            System.setProperty("video.server.base", videoBase);
        }
    }

    @Test
    public void programDetailEpisodesAndAFavouriteComeBackThroughTheAppsRequestCode() {
        RequestManagerBusiness rmb = RequestManagerBusiness.getInstance();
        ResultChannelProgramDetailBean detail = rmb.getChannelProgramDetail(SourceType.MZ_MIX, "1", "1001", "100101", "32", 0, null);
        assertEquals("1", detail.mStatus.getStatus());
        assertEquals("Harbour Lights", detail.mChannelProgramDetail.getProgramTitle());
        assertFalse(detail.mChannelProgramDetail.isCollected());

        ResultChannelProgramDetailVideoListBean episodes = rmb.getChannelProgramDetailAlbumVideoList(SourceType.MZ_MIX,
                "2", null, "1001", null, 1, 2, null, null, null, false, 0, 0, null, null);
        assertEquals(3, episodes.mTotal);
        assertEquals(1, episodes.mVideoList.size());
        assertEquals("Harbour Lights 3", episodes.mVideoList.get(0).getTitle());

        UserDataReportSyncParamBean collect = new UserDataReportSyncParamBean();
        collect.bhvType = 5;
        collect.cpId = "32";
        collect.cpAid = "cpa1001";
        collect.cpVid = "cpv100101";
        collect.net = "1";
        assertEquals("1", rmb.getUserDataReportSync(SourceType.MZ_MIX, collect, 0, null).mStatus.getStatus());
        ResultBean<ChannelProgramItemBean> favourites = rmb.getFavoriteListV3Sync(SourceType.MZ_MIX, 20, 20, null, 0, null);
        assertEquals("1001", favourites.mData.get(0).getAid());
        assertTrue(rmb.getChannelProgramDetail(SourceType.MZ_MIX, "1", "1001", "100101", "32", 0, null)
                .mChannelProgramDetail.isCollected());
    }

    @Test
    public void anUnknownProgramIsAnErrorNotAnEmptyDetail() {
        ResultChannelProgramDetailBean detail = RequestManagerBusiness.getInstance()
                .getChannelProgramDetail(SourceType.MZ_MIX, "1", "9999", "-", "32", 0, null);
        assertEquals("3", detail.mStatus.getStatus());
        assertEquals(null, detail.mChannelProgramDetail);
    }

    @Test
    public void vipOnlyWhenTheTestSetsIt() {
        MZRequestManager mz = MZRequestManager.getInstance();
        assertFalse(mz.getVipInfoFromMZ("42", null).getValue().isVIP());
        server.setVip("42", true);
        assertTrue(mz.getVipInfoFromMZ("42", null).getValue().isVIP());
        assertFalse(mz.getVipInfoFromMZ("43", null).getValue().isVIP());
    }

    // ---- the comment module: through its DataRepository, on the one comment server that all comment tests share.

    private static final class Result<T> implements Callback2<T> {
        T data;
        int code;
        boolean done;
        public void onSuccess(T data, int code) { this.data = data; this.code = code; done = true; }
        public void onError(int code) { this.code = code; done = true; }

        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no reply", done);
            return this;
        }
    }

    @Test
    public void commentListAndAPostedCommentComeBackThroughTheCommentModule() throws Exception {
        // The comment tests' shared server of this JVM (DataRepository keeps its first NetSource), signed in as uid 1001.
        CommentTestSupport.init("token-42");
        DataRepository repo = DataRepository.getInstance();

        Result<CommentEntity> list = new Result<>();
        repo.fetchCommentList(1, 0, "1001", 0, 0, 10, list);
        assertEquals(200, list.await().data.code);
        assertEquals(2, list.data.value.total);
        assertEquals("Waiting for episode 4.", list.data.value.comments.get(0).getContent());

        // Posted to an item no other test writes to, so the counts hold in any test order.
        Result<CommonEntity> posted = new Result<>();
        repo.addComment(1, 0, "1000", 0, "Posted through the module", 1, 5, null, null, posted);
        assertEquals(200, posted.await().data.code);
        assertTrue(posted.data.value.id > 0);

        Result<CommentEntity> after = new Result<>();
        repo.fetchCommentList(1, 0, "1000", 0, 0, 10, after);
        assertEquals(1, after.await().data.value.total);
        assertEquals("Posted through the module", after.data.value.comments.get(0).getContent());
        assertEquals(1001, after.data.value.comments.get(0).getUserId());
    }
}

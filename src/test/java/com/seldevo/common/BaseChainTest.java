package com.seldevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.fax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseChainTest {

    static final IMvpView EMPTY_VIEW = () -> null;

    static class Probe extends BaseMvpPresenter<IMvpView> {
        final List<String> calls = new ArrayList<>();

        Probe(IMvpView view) {
            super(view);
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
            super.onDestroy();
        }

        @Override
        protected IMvpView getEmptyView() {
            return EMPTY_VIEW;
        }

        IMvpView view() {
            return getView();
        }
    }

    @ViewInJect(bindLayoutId = R.layout.activity_test)
    public static class HostActivity extends BaseActivity {
        Probe mPresenter = new Probe(this);
        Probe mKept = mPresenter;

        @Override
        protected void init() {
        }

        @Override
        protected void onDestroy() {
            // As the app's views do: the field is dropped before super.onDestroy.
            mPresenter = null;
            super.onDestroy();
        }
    }

    @Test
    public void presenterFollowsItsViewsLifecycleAndGetsTheEmptyViewAfterDestroy() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        Probe probe = activity.mKept;
        assertSame(activity, probe.view());

        controller.pause().stop().destroy();

        assertEquals(List.of("resume", "stop", "destroy"), probe.calls);
        assertSame(EMPTY_VIEW, probe.view());
    }

    @Test
    public void clickUtilDropsASecondTapWithin500ms() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(ClickUtil.isTooFast());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(ClickUtil.isTooFast());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse(ClickUtil.isTooFast());
    }

    @Test
    public void spUtilsKeepsEachTypeAndDefaultsWhileAbsent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(0L, SPUtils.get(context, "RATE_APP_TIME", 0L));
        assertEquals(true, SPUtils.get(context, "FIRST_USE", true));

        SPUtils.put(context, "RATE_APP_TIME", 1234L);
        SPUtils.put(context, "FIRST_USE", false);
        SPUtils.put(context, "SENDER_NAME", "Jane");
        SPUtils.put(context, "COUNT", 3);
        SPUtils.put(context, "RATIO", 0.5f);

        assertEquals(1234L, SPUtils.get(context, "RATE_APP_TIME", 0L));
        assertEquals(false, SPUtils.get(context, "FIRST_USE", true));
        assertEquals("Jane", SPUtils.get(context, "SENDER_NAME", ""));
        assertEquals(3, SPUtils.get(context, "COUNT", 0));
        assertEquals(0.5f, SPUtils.get(context, "RATIO", 0f));
    }
}

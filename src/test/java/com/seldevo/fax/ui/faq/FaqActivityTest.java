package com.seldevo.fax.ui.faq;

import static com.seldevo.fax.ui.ScreenTaps.next;
import static com.seldevo.fax.ui.ScreenTaps.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.fax.R;
import com.seldevo.fax.model.FaqModel;
import com.seldevo.fax.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void listsEveryQuestionWithItsAnswer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        tap(settings, R.id.mFAQLayout);
        FaqActivity activity = next(settings, FaqActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRvFAQ);
        List<FaqModel> faq = FaqModel.obtainFaqList();

        assertEquals(faq.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < faq.size(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertEquals(faq.get(i).question, ((TextView) holder.itemView.findViewById(R.id.mTvQuestion)).getText().toString());
            assertEquals(faq.get(i).answer, ((TextView) holder.itemView.findViewById(R.id.mTvAnswer)).getText().toString());
        }
    }
}

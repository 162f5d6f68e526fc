package in.talvivio.bolt;

import in.talvivio.bolt.activity.BoltMainActivity;

import com.freshchat.consumer.sdk.Freshchat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J46: the FAQ tools item. */
public class FaqTest extends ServerTest {

    // J46: the FAQ item shows the support chat's FAQs and opens no screen of the app
    @Test
    public void faqItemShowsTheSupportFaqs() throws Exception {
        saveLogin().saveName("Demo Fleet");
        Freshchat freshchat = Freshchat.getInstance(app);
        int shown = freshchat.getFaqsShown();
        BoltMainActivity activity = tapToolsItem(R.string.text_faq);
        assertEquals(shown + 1, freshchat.getFaqsShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

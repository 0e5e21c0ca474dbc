/*
 * Pager adapter that builds one full-screen page per message when the pager asks for a position
 * and removes it when the pager drops it. The inflated page view is itself the key object:
 * instantiateItem returns it and isViewFromObject compares against it.
 */
package com.renbevia.slotes.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;

import java.util.List;

/**
 * One page per message, for ReadMessageActivity: subject, date and the body as HTML.
 */
public class FullScreenMessageAdapter extends PagerAdapter {

    private Context context;
    /**
     * Kept by reference, not copied; changes to the list reach the pager only after
     * notifyDataSetChanged.
     */
    private List<Message> messagesList;

    public FullScreenMessageAdapter(Context context, List<Message> messagesList) {
        this.context = context;
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Message message = messagesList.get(position);
        // Inflated without attaching and then added by hand, so the page is in the container
        // exactly once.
        View page = LayoutInflater.from(context).inflate(R.layout.full_screen_message_view, container, false);
        ((TextView) page.findViewById(R.id.full_message_subject)).setText(message.getSubject());
        ((TextView) page.findViewById(R.id.full_message_date)).setText(message.getDateFull());
        ((TextView) page.findViewById(R.id.full_message_body)).setText(Html.fromHtml(message.getBody()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}

/*
 * Binds Message entries into list rows for either an inbox view or a sent view, chosen once by the
 * constructor flag. In inbox mode each row shows a coloured status dot for messages with a checked
 * state, an info icon for info messages, or neither, and the bottom view is hidden; sent rows show
 * only the bottom view. Tapping a row opens ReadMessageActivity with the row index and mode.
 * Tapping an unread, non-info inbox message also recolours its dot and reports the message as read
 * through NetworkController. Rows reuse inflated views through a ViewHolder stored as each view's
 * tag.
 */
package com.renbevia.slotes.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.ReadMessageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;

import java.util.List;

public class MessagesListAdapter extends ArrayAdapter<Message> {

    /**
     * Backs getCount and getItem instead of the list held by ArrayAdapter, so rows come from
     * whatever list was last set here.
     */
    private List<Message> messagesList;
    private Activity context;
    private ViewHolder vHolder;
    private DataController dataController;

    private boolean isFromInbox;
    private GradientDrawable background;
    private LayoutInflater inflater;
    /**
     * Accent colour for an unread inbox message; the passive colour below, taken from the divider
     * colour, marks a read one.
     */
    private int statusActiveColor;
    private int statusPassivelColor;
    private Resources resources;

    public MessagesListAdapter(List<Message> objects, Activity context, boolean isFromInbox) {
        super(context, R.layout.fragment_messages, objects);
        dataController = DataController.getInstance();
        this.context = context;
        this.messagesList = objects;
        this.isFromInbox = isFromInbox;
        resources = DataController.getResources();
        statusActiveColor = resources.getColor(R.color.myAccentColor);
        statusPassivelColor = resources.getColor(R.color.dividerColor);
        inflater = context.getLayoutInflater();
    }

    /**
     * Only replaces the reference, so getCount and getItem use the new list from the next time the
     * list view asks for them.
     */
    public void setMessagesList(List<Message> messagesList){
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Message getItem(int position) {
        return messagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Defers to ArrayAdapter, which uses the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Message currentItem = getItem(position);
        messagesList.get(messagesList.size() -1).getBody();
        if (convertView == null) {
            vHolder = new ViewHolder();
            // The status icon is only set here, on a fresh inflation, so a recycled row keeps the
            // icon it already has.
            convertView = inflater.inflate(R.layout.messages_list_item_view, null);
            vHolder.statusTextView = (TextView) convertView.findViewById(R.id.status_text_view);
            IconsUtils.setIcon(vHolder.statusTextView, DataController.getInstance().getIconsConteyner(context).icon_info, IconsTypeEnum.icon_info);
            vHolder.statusImageView = (ImageView) convertView.findViewById(R.id.status_image_view);
            vHolder.inboxMsgGroupTitleText = (TextView) convertView.findViewById(R.id.message_title);
            vHolder.inboxMsgGroupDataText = (TextView) convertView.findViewById(R.id.message_date);
            vHolder.inboxMsgCroupContentText = (TextView) convertView.findViewById(R.id.message_content);
            vHolder.mainLayout = (com.rey.material.widget.TextView) convertView.findViewById(R.id.main_view);
            vHolder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // The dot's colour comes from its GradientDrawable background, so recolouring it changes
        // the drawable shared by this row's view.
        background = (GradientDrawable) vHolder.statusImageView.getBackground();
        if (isFromInbox) {

            // A non-null checked state means the message can be read or unread: isChecked true
            // gives the passive colour and false gives the accent colour.
            if (currentItem.getChecked() != null) {
                vHolder.statusTextView.setVisibility(View.GONE);
                vHolder.statusImageView.setVisibility(View.VISIBLE);
                if (currentItem.isChecked()) {
                    background.setColor(statusPassivelColor);
                } else {
                    background.setColor(statusActiveColor);
                }
            } else {
                currentItem.setChecked(null);
                if (currentItem.isInfo()) {
                    vHolder.statusImageView.setVisibility(View.GONE);
                    vHolder.statusTextView.setVisibility(View.VISIBLE);
                } else {
                    vHolder.statusImageView.setVisibility(View.GONE);
                    vHolder.statusTextView.setVisibility(View.GONE);
                }
            }
            vHolder.bottomView.setVisibility(View.GONE);
        } else {
            vHolder.statusTextView.setVisibility(View.GONE);
            vHolder.statusImageView.setVisibility(View.GONE);
            vHolder.bottomView.setVisibility(View.VISIBLE);
        }
        // Every row sets all three texts, so a recycled view never shows another message's
        // subject, date or body.
        vHolder.inboxMsgGroupTitleText.setText(currentItem.getSubject());
        vHolder.inboxMsgGroupDataText.setText(currentItem.getDateFull());
        // The body is parsed as HTML so its markup is rendered rather than shown as raw tags.
        vHolder.inboxMsgCroupContentText.setText(Html.fromHtml(currentItem.getBody()));

        // convertView is reassigned earlier in this method, so the click listener captures this
        // final copy to reach the row it was bound to.
        final View finalConvertView = convertView;
        vHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReadMessageActivity.class);
                // The row index and inbox flag let the opened screen find the same message in the
                // same list.
                intent.putExtra("ItemPosition", position);
                intent.putExtra("isFromInbox", isFromInbox);
                if (isFromInbox) {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.inbox_message_view));
                    // Info messages and messages already read skip the recolour and the read call,
                    // so each message is reported at most once per tap while unread.
                    if (!currentItem.isInfo()) {
                        if (!currentItem.isChecked()) {
                            // The vHolder field belongs to whichever row was bound last, so the
                            // status image is looked up from this row's own view, leaving that
                            // holder as it is, before it is recoloured.
                            ImageView statusImageView = (ImageView) finalConvertView.findViewById(R.id.status_image_view);
                            background = (GradientDrawable) statusImageView.getBackground();
                            background.setColor(statusPassivelColor);
                            NetworkController.getNetworkController().readUserMessage(getItem(position).getId());
                        }
                    }
                } else {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.sent_message_view));
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        private TextView inboxMsgGroupTitleText;
        private TextView inboxMsgGroupDataText;
        private TextView inboxMsgCroupContentText;
        private TextView statusTextView;
        private ImageView statusImageView;
        public View bottomView;
        public com.rey.material.widget.TextView mainLayout;
    }
}

/*
 * Form screen with four rows whose values mirror fields of the PersonalData carried in the intent.
 * The relation rows are filled from RelationPresenter and StaticResourceListCache, and the contact
 * rows from the system contact picker. Every pick updates the PersonalData field and its row
 * through setItemValue, and commit is enabled only once all four rows have text. On commit the two
 * numbers must differ, and then the edited PersonalData is returned as the result.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.constants.RequestTypes;
import com.evrilin.android.auth.logic.employment.RelationPresenter;
import com.evrilin.android.auth.logic.employment.RelationView;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.sms.cache.StaticResourceListCache;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.common.ui.view.pickerview.OptionPicker;
import com.evrilin.android.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Picks the two emergency contacts: for each, a relation from the resource lists and a person from
 * the phone's contacts. The contacts go back to the caller in the RequestTypes.serializableType
 * extra.
 */
public class RelationShipAuthActivity extends BaseAuthActivity implements RelationView {
    /**
     * Request codes for the system contact picker, one for each contact row.
     */
    private static final int PICK_FIRST = 1;
    private static final int PICK_SECOND = 2;

    private RelationPresenter presenter;
    private PersonalData personalData;
    /**
     * Kept so clicks and results can be matched to rows by identity.
     */
    private ItemConfig firstRelationItem, firstContactItem, secondRelationItem, secondContactItem;

    public static void start(Activity activity, int requestCode, PersonalData data, String pageFrom, AuthStatusModel status) {
        Intent intent = new Intent(activity, RelationShipAuthActivity.class);
        intent.putExtra(RequestTypes.serializableType, data);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("STATUS_MODEL", status);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.TxtAboutMeRelationship);
    }

    @Override
    protected String getBottomDesc() {
        return "请选择与您关系密切的两位联系人";
    }

    @Override
    protected boolean isCheckRequired() {
        return true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        personalData = (PersonalData) getIntent().getSerializableExtra(RequestTypes.serializableType);
        if (personalData == null) {
            // A missing extra starts an empty record, so the getters below never run on null.
            personalData = new PersonalData();
        }
    }

    @Override
    protected void initItems() {
        // Relation rows start without a value; initPresenter fills them once the option lists are
        // available.
        addItem(firstRelationItem = new ItemConfig().setType(0).setTitle("第一联系人关系").setHint(getString(R.string.TxtPleaseSelect)));
        addItem(firstContactItem = new ItemConfig().setType(0).setTitle("第一联系人").setHint(getString(R.string.TxtPleaseSelect))
                .setSubtitle(contactText(personalData.getRelationship1_name(), personalData.getRelationship1_number())));
        // Type 2 divider between the two contacts, which isAllFilled skips.
        addItem(new ItemConfig().setType(2));
        addItem(secondRelationItem = new ItemConfig().setType(0).setTitle("第二联系人关系").setHint(getString(R.string.TxtPleaseSelect)));
        addItem(secondContactItem = new ItemConfig().setType(0).setTitle("第二联系人").setHint(getString(R.string.TxtPleaseSelect))
                .setSubtitle(contactText(personalData.getRelationship2_name(), personalData.getRelationship2_number())));
    }

    @Override
    public void initPresenter() {
        presenter = new RelationPresenter(this, this);
        // The first relation is resolved against the presenter's list and the second against
        // StaticResourceListCache, the same lists the two pickers show.
        StaticResourceResult first = presenter.findResourceByCode(presenter.getRelationList(), personalData.getRelationship1_code());
        // Only a record with no code at all gets the default; a code that matches no option leaves
        // the row empty.
        if (first == null && TextUtils.isEmpty(personalData.getRelationship1_code())) {
            // A new first contact defaults to the parents.
            first = presenter.findParentRelation();
            // The default is written back into the record, so it is submitted even if the picker
            // is never opened.
            personalData.setRelationship1_code(first == null ? null : first.getCode());
        }
        firstRelationItem.setSubtitle(first == null ? null : first.getName());
        StaticResourceResult second = presenter.findResourceByCode(StaticResourceListCache.getInstance().getItems(), personalData.getRelationship2_code());
        secondRelationItem.setSubtitle(second == null ? null : second.getName());
        refreshItems();
        // Runs after the rows have their values, so commit reflects the prefilled data.
        resetCommitButton();
    }

    private static String contactText(String name, String number) {
        // With no number there is no contact, and null leaves the row on its hint so it counts as
        // empty; ("A", "123") gives "A 123".
        return TextUtils.isEmpty(number) ? null : name + " " + number;
    }

    private void showRelationPicker(final ArrayList<StaticResourceResult> options, final boolean first) {
        // An empty list, for example before the cache is loaded, shows no picker at all.
        if (options == null || options.isEmpty()) {
            return;
        }
        OptionPicker<StaticResourceResult> picker = new OptionPicker<>(this);
        picker.setPicker(options);
        picker.setCyclic(false);
        picker.setOnOptionsSelectListener((options1, options2, options3) -> {
            // Only the first wheel is used; its index points straight into the list that was given
            // to the picker.
            StaticResourceResult relation = options.get(options1);
            if (first) {
                personalData.setRelationship1_code(relation.getCode());
                setItemValue(firstRelationItem, relation.getName());
            } else {
                personalData.setRelationship2_code(relation.getCode());
                setItemValue(secondRelationItem, relation.getName());
            }
        });
        picker.show();
    }

    @Override
    public void onItemClick(ItemConfig item) {
        if (item == firstRelationItem) {
            showRelationPicker(presenter.getRelationList(), true);
        } else if (item == secondRelationItem) {
            showRelationPicker(StaticResourceListCache.getInstance().getItems(), false);
        } else if (item == firstContactItem || item == secondContactItem) {
            // The picker is asked for phone entries, so the returned URI points to a single number
            // row that readContact can query.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                    item == firstContactItem ? PICK_FIRST : PICK_SECOND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI change nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String[] contact = readContact(data.getData());
        if (contact == null) {
            return;
        }
        if (requestCode == PICK_FIRST) {
            personalData.setRelationship1_name(contact[0]);
            personalData.setRelationship1_number(contact[1]);
            setItemValue(firstContactItem, contactText(contact[0], contact[1]));
        } else if (requestCode == PICK_SECOND) {
            personalData.setRelationship2_name(contact[0]);
            personalData.setRelationship2_number(contact[1]);
            setItemValue(secondContactItem, contactText(contact[0], contact[1]));
        }
    }

    /**
     * Name and number (separators and a +86 prefix dropped) of the picked phone entry, or null
     * when it can't be read.
     */
    private String[] readContact(Uri uri) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor on every path; a null cursor or an empty result
        // falls through to null.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String number = cursor.getString(1);
                // Column indexes follow the projection order: 0 is the name and 1 is the number.
                return new String[]{cursor.getString(0), StringUtils.normalizePhoneNumber(number)};
            }
        } catch (Exception e) {
            // A read failure shows a message and returns null, so the row keeps its previous
            // value.
            showError("读取联系人失败，请检查通讯录权限");
        }
        return null;
    }

    @Override
    protected void onCommit() {
        // TextUtils.equals would also match two null numbers, but commit stays disabled until both
        // contact rows have numbers.
        if (TextUtils.equals(personalData.getRelationship1_number(), personalData.getRelationship2_number())) {
            showError("两位联系人不能相同");
            return;
        }
        Intent data = new Intent();
        // The same PersonalData, now edited, goes back to the caller; the relation codes were
        // written into it as they were picked.
        data.putExtra(RequestTypes.serializableType, personalData);
        setResult(RESULT_OK, data);
        finish();
    }
}

package android.support.v7.widget;

import android.content.Intent;

/** Reads the intent that a ShareActionProvider shares, which it keeps in a package-private model. */
public class SharedIntent {

    public static Intent of(ShareActionProvider provider) {
        return ActivityChooserModel.get(provider.mContext, provider.mShareHistoryFileName).getIntent();
    }
}

/*
 * onCreate queries the package manager with only the launching intent's action and type. It drops
 * excluded components and this app's own activities, then shows the remaining labels in a plain
 * ListView. choose copies the launching intent, points it at the picked activity and removes the
 * chooser-only extras. It then sends the result IntentSender or starts the target directly. The
 * activity always finishes afterwards.
 */
package com.meizu.share.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meizu.share.ShareActivityStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the activities that take this activity's intent (ACTION_SEND of its type), minus
 * Intent.EXTRA_EXCLUDE_COMPONENTS. A pick sends the result IntentSender (ShareActivityStarter)
 * with the target's intent in Intent.EXTRA_INTENT, or starts the target when there is none.
 */
public class ChooserActivity extends Activity {
    /**
     * Kept in the same order as the labels, so a list position indexes both.
     */
    private final List<ResolveInfo> targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        // Only action and type are copied, so the source's data, categories and extras do not
        // narrow the match.
        final Intent query = new Intent(source.getAction());
        query.setType(source.getType());
        Parcelable[] excluded = source.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS);
        // Matching relies on ComponentName.equals, so an excluded entry must name the same package
        // and class.
        List<Parcelable> excludedList = excluded == null ? new ArrayList<Parcelable>() : Arrays.asList(excluded);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY)) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // This app's own package is skipped as well, so the chooser never offers itself.
            if (excludedList.contains(cn) || getPackageName().equals(cn.getPackageName())) {
                continue;
            }
            targets.add(ri);
            labels.add(String.valueOf(ri.loadLabel(pm)));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        setContentView(list);
    }

    public List<ResolveInfo> getTargets() {
        return targets;
    }

    /** Hands the target at position on and closes. */
    public void choose(int position) {
        // position must be within targets; List.get throws otherwise.
        ResolveInfo ri = targets.get(position);
        // A copy of the launching intent, so the target keeps its action, type and extras.
        Intent target = new Intent(getIntent());
        target.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        // Chooser-only extras are removed so the chosen app does not receive them.
        target.removeExtra(ShareActivityStarter.EXTRA_RESULT_SENDER);
        target.removeExtra(Intent.EXTRA_EXCLUDE_COMPONENTS);
        IntentSender sender = getIntent().getParcelableExtra(ShareActivityStarter.EXTRA_RESULT_SENDER);
        try {
            if (sender != null) {
                Intent fillIn = new Intent();
                fillIn.putExtra(Intent.EXTRA_INTENT, target);
                fillIn.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, target.getComponent());
                // The system merges fillIn into the sender's intent, which is how EXTRA_INTENT and
                // EXTRA_CHOSEN_COMPONENT reach whoever created the sender.
                sender.sendIntent(this, RESULT_OK, fillIn, null, null);
            } else {
                startActivity(target);
            }
        } catch (Exception e) {
            // Any failure to send or start is only logged, and the chooser still closes.
            Log.w("ChooserActivity", "share failed", e);
        }
        finish();
    }
}

/*
 * Turns a string array of activity class names into a two-column dashboard. onCreate lets the base
 * class apply the theme first. initialize() then sets the layout and title. The names go to
 * SectionAdapter, which resolves each one to a component in this package and reads its label once,
 * up front. Binding only sets text. A tap reads the row's position at that moment and starts the
 * matching component through Navigator.
 */
package com.mivorio.dev745235.app862545;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the sections that getActivityClasses() names as a grid, each with its activity's label;
 * tapping one starts that activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize() is what calls setContentView, so it must run before findViewById; earlier,
        // the lookup returns null and setLayoutManager would throw.
        initialize();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    final class SectionAdapter extends RecyclerView.Adapter {
        private final ComponentName[] sections;
        private final CharSequence[] labels;

        SectionAdapter(String[] classNames) {
            // Both arrays are filled here and indexed by adapter position, so they always have the
            // same length as the name array and getItemCount.
            sections = new ComponentName[classNames.length];
            labels = new CharSequence[classNames.length];
            PackageManager packageManager = getPackageManager();
            for (int i = 0; i < classNames.length; i++) {
                // Each entry is taken relative to the package name, so an entry such as
                // Gallery175872 names the class Gallery175872 inside this app's package.
                sections[i] = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + classNames[i]);
                try {
                    labels[i] = packageManager.getActivityInfo(sections[i], 0).loadLabel(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    // An entry with no matching declared activity still gets a row, labelled with
                    // its short class name, instead of failing the whole list.
                    labels[i] = sections[i].getShortClassName();
                }
            }
        }

        @Override
        public int getItemCount() {
            return sections.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels[position]);
        }

        final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SectionViewHolder(View itemView) {
                super(itemView);
                // The holder is its own click listener, so each row keeps one listener for its
                // life and looks up its section only when clicked.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The intent names its component explicitly, so it needs no intent filter, and the
                // position is read at click time so a recycled holder starts the right section.
                Navigator.startActivity(MivorioRecyclerActivity.this,
                        new Intent().setComponent(sections[getAdapterPosition()]));
            }
        }
    }
}

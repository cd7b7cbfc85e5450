/*
 * Base list fragment that loads one data object through a LoaderManager loader and switches
 * between a progress container, the list and an empty view. onCreateView supplies the content
 * view, and onActivityCreated runs the subclass setup hooks, shows progress and starts the loader.
 * onLoadFinished later reveals the list, or just hides progress. setListShown tracks the current
 * state in viewCreated and hands the visual work to the animate and progress helpers. Subclasses
 * fill in the progress and empty views through the nullable getter hooks.
 */
package com.meizu.media.common.app;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.res.R;

public abstract class LoaderListFragment<T> extends ListFragment implements LoaderManager.LoaderCallbacks<T> {
    /**
     * Off by default, so no method animates unless a subclass turns this on; each animation needs
     * both this flag and the caller's animate argument.
     */
    protected boolean animateChanges = false;
    /**
     * Passed to initLoader, so a subclass must set it before onActivityCreated runs.
     */
    protected int loaderId = 0;
    // Whether the list (rather than the progress container) is currently shown.
    private boolean viewCreated = true;
    /**
     * Kept across onDestroyView so the same inflated hierarchy can be returned again later.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A cached view is reused only while it has no parent, because a view cannot be added to a
        // second container; otherwise a fresh one is inflated. Resetting viewCreated to true lets
        // the later setListShown(false, ...) pass its state check and show progress.
        if (contentView == null || contentView.getParent() != null) {
            contentView = createContentView(inflater, container);
            viewCreated = true;
        }
        return contentView;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.media_list_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        FragmentUtils.parentInterceptsBack(this);
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        setupListView();
        setupOptions();
        // viewCreated is true at this point, so this call flips it to false, shows the progress
        // container and hides the list at once.
        setListShown(false, true);
        getLoaderManager().initLoader(loaderId, getLoaderArgs(), this);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    protected abstract void setupAdapter();

    protected abstract void setupListView();

    protected abstract void setupOptions();

    protected abstract Bundle getLoaderArgs();

    /**
     * Non-null data reveals the list, while null data only hides progress and leaves the list
     * hidden. Animation happens only while the fragment is resumed. The empty view is set up once,
     * the first time the ListView has none, and the ListView then shows it whenever the adapter is
     * empty.
     */
    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        if (data != null) {
            setListShown(true, isResumed());
        } else {
            hideProgress(isResumed());
        }
        ListView listView = getListView();
        if (listView != null && listView.getEmptyView() == null) {
            showEmptyState();
            listView.setEmptyView(getView().findViewById(R.id.media_empty_view));
        }
    }

    /**
     * Does nothing when the requested state already matches viewCreated. For example, with
     * animateChanges false and animate true, animateShown is false and every change is instant.
     * Hiding the list always removes it without animation, even when the progress fades in.
     */
    protected void setListShown(boolean shown, boolean animate) {
        boolean animateShown = animateChanges && animate;
        if (viewCreated != shown) {
            viewCreated = shown;
            if (shown) {
                hideProgress(animateShown);
                animateListIn(animateShown);
            } else {
                showProgress(animateShown);
                animateListOut(false);
            }
        }
    }

    @Deprecated
    protected void setListShownWithoutAnimation(boolean shown) {
        setListShown(shown, false);

    }

    /**
     * cancel() comes before setVisibility because cancelling a running fade-out fires its cancel
     * listener, which sets GONE. Making the view visible afterwards guarantees it stays shown.
     * setListener(null) clears the listener left on the shared animator by animateListOut, so the
     * end of this fade-in cannot hide the list.
     */
    protected void animateListIn(boolean animate) {
        boolean doAnimation = animateChanges && animate;
        if (getView() != null) {
            final View listView = getListView();
            listView.animate().cancel();
            listView.setVisibility(View.VISIBLE);
            if (doAnimation) {
                listView.setAlpha(0);
                listView.animate()
                        .alpha(1)
                        .setDuration(400L)
                        .setListener(null)
                        .start();
            } else {
                listView.setAlpha(1);
            }
        }
    }

    /**
     * When animated, the list fades from alpha 1 to 0 and is set GONE when the fade ends or is
     * cancelled. Without animation it is hidden immediately.
     */
    protected void animateListOut(boolean animate) {
        boolean doAnimation = animateChanges && animate;
        if (getView() != null) {
            final View listView = getListView();
            listView.animate().cancel();
            if (doAnimation) {
                listView.setAlpha(1);
                listView.animate()
                        .alpha(0)
                        .setListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                listView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                listView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning null keeps whatever text the layout already holds.
     */
    protected String getProgressText() {
        return null;
    }

    /**
     * Returning null hides the progress image.
     */
    protected Drawable getProgressImage() {
        return null;
    }

    /**
     * Fills the container from the two hooks before showing it. If an image is given but no text,
     * the text view is hidden. When animating, the container starts at alpha 0 and fades to 1 over
     * 400 ms; otherwise its alpha is set straight to 1, which undoes any leftover fade from
     * hideProgress.
     */
    protected void showProgress(boolean animate) {
        boolean doAnimation = animateChanges && animate;
        if (getView() != null) {
            View progressContainer = getView().findViewById(R.id.media_progressContainer);
            if (progressContainer != null) {
                progressContainer.animate().cancel();
                TextView progressText =
                        (TextView) progressContainer.findViewById(R.id.media_progress_text);
                ImageView progressImage =
                        (ImageView) progressContainer.findViewById(R.id.media_progress_image);

                String progressString = getProgressText();
                if (progressString != null) {
                    progressText.setText(progressString);
                }

                Drawable progressDrawable = getProgressImage();
                if (progressDrawable != null) {
                    progressImage.setImageDrawable(progressDrawable);
                    progressImage.setVisibility(View.VISIBLE);
                    if (progressString == null) {
                        progressText.setVisibility(View.GONE);
                    }
                } else {
                    progressImage.setVisibility(View.GONE);
                }

                progressContainer.setVisibility(View.VISIBLE);
                if (doAnimation) {
                    progressContainer.setAlpha(0);
                    progressContainer.animate()
                            .alpha(1)
                            .setDuration(400L)
                            .setListener(null)
                            .start();
                } else {
                    progressContainer.setAlpha(1);
                }
            }
        }
    }

    /**
     * The animated path fades over 250 ms and sets GONE on either end or cancel. Alpha is left at
     * 0, which showProgress overwrites before it next shows the container.
     */
    protected void hideProgress(boolean animate) {
        boolean doAnimation = animateChanges && animate;
        if (getView() != null) {
            final View progressContainer = getView().findViewById(R.id.media_progressContainer);
            if (progressContainer != null) {
                progressContainer.animate().cancel();
                if (doAnimation) {
                    progressContainer.animate()
                            .alpha(0)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    progressContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    progressContainer.setVisibility(View.GONE);
                                }
                            })
                            .setDuration(250L)
                            .start();
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The fade_out view animation is only drawn over the hide, because visibility becomes GONE
     * right away. A click on the empty text is routed to onEmptyViewClicked, and a non-null image
     * from getEmptyImage is placed above the text.
     */
    protected void showEmptyState() {
        if (getView() != null) {
            View emptyView = getView().findViewById(R.id.media_empty_view);
            View progressContainer = getView().findViewById(R.id.media_progressContainer);
            if (progressContainer != null) {
                if (animateChanges) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_out));
                }
                progressContainer.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                TextView emptyText = (TextView) emptyView.findViewById(R.id.media_empty_text);
                emptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEmptyViewClicked();
                    }
                });
                String stringText = getEmptyText();
                if (stringText != null) {
                    emptyText.setText(stringText);
                }
                Drawable drawable = getEmptyImage();
                if (drawable != null) {
                    emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
            }
        }
    }

    /**
     * Returning null keeps the layout's own empty text.
     */
    protected String getEmptyText() {
        return null;
    }

    protected Drawable getEmptyImage() {
        return null;
    }

    /**
     * Called for clicks on the empty text; does nothing by default.
     */
    protected void onEmptyViewClicked() {
    }
}

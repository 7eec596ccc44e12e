/*
 * Sorts BannerItem entries into per-purpose lists on an RxJava io thread, then notifies a screen
 * or adapter on the main thread. Each load method wraps createObservable's fromCallable. The
 * callable sorts the items and screen fields rather than its argument, and it returns that
 * argument unchanged. loadForMainScreen sets both fields, so later loadMoreApps or loadWallpapers
 * calls sort whatever it stored. Tags are tested as substrings of each item's text, in the order
 * type_banner, type_best, type_promo, type_wallpaper.
 */
package com.talnerix.flavorstheme.repository;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.screen.main.MainScreenActivity;
import com.talnerix.flavorstheme.screen.moreApp.MoreAppAdapter;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ItemRepository {
    private List<BannerItem> items = new ArrayList<>();
    private MainScreenActivity screen;

    private Observable<List<BannerItem>> createObservable(final List<BannerItem> itemsRecovered) {
        return Observable.fromCallable(new Callable<List<BannerItem>>() {
            @Override
            public List<BannerItem> call() {
                final int size = items.size();
                if (screen != null) {
                    // All four target lists are emptied before refilling, so repeated loads
                    // replace their contents rather than append to them.
                    screen.carouselItems.clear();
                    screen.bestItems.clear();
                    ((MainApplication) screen.getApplication()).promoItems.clear();
                    ((MainApplication) screen.getApplication()).wallpaperItems.clear();
                    for (int i = 0; i < size; i++) {
                        BannerItem item = items.get(i);
                        Log.d("wwwwwww", item.getText());
                        // An entry whose text holds several tags goes only to the first match, so
                        // "type_best type_promo" lands in bestItems. Entries with no tag are
                        // dropped, and a null text throws inside the callable.
                        if (item.getText().contains("type_banner")) {
                            screen.carouselItems.add(item);
                        } else if (item.getText().contains("type_best")) {
                            screen.bestItems.add(item);
                        } else if (item.getText().contains("type_promo")) {
                            ((MainApplication) screen.getApplication()).promoItems.add(item);
                        } else if (item.getText().contains("type_wallpaper")) {
                            ((MainApplication) screen.getApplication()).wallpaperItems.add(item);
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        final BannerItem item = items.get(i);
                        Log.d("wwwwwww", item.getText());
                        if (item.getText().contains("type_promo")) {
                            ((MainApplication) screen.getApplication()).promoItems.clear();
                            ((MainApplication) screen.getApplication()).promoItems.add(item);
                        } else if (item.getText().contains("type_wallpaper")) {
                            ((MainApplication) screen.getApplication()).wallpaperItems.clear();
                            ((MainApplication) screen.getApplication()).wallpaperItems.add(item);
                            Log.d("wwwwwww", item.getImageUrl());
                        }
                    }
                }
                // The caller's argument is returned as is, not any of the sorted lists.
                return itemsRecovered;
            }

        });

    }


    public void loadForMainScreen(final MainScreenActivity screen, final List<BannerItem> items) {
        // Stored in fields because the callable reads them from there; they stay set for later
        // loads on this repository.
        this.screen = screen;
        this.items = items;
        final Observable<List<BannerItem>> observable = createObservable(items);
        final CompositeDisposable subscription = new CompositeDisposable();
        subscription.add(observable.subscribeOn(Schedulers.io()). //For call in background
                observeOn(AndroidSchedulers.mainThread()) //Notify on UI thread when data is loaded
                .subscribe(new Consumer<List<BannerItem>>() {
                    @Override
                    public void accept(final List<BannerItem> items) {
                        // Runs on the main thread only after carouselItems and bestItems have been
                        // refilled.
                        screen.addCarousel();
                    }
                })
        );
    }

    public void loadMoreApps(final MoreAppAdapter adapter, final List<BannerItem> items) {
        // The callable sorts the items and screen fields from the last loadForMainScreen call, not
        // this argument.
        final Observable<List<BannerItem>> observable = createObservable(items);
        final CompositeDisposable subscription = new CompositeDisposable();
        subscription.add(observable.subscribeOn(Schedulers.io()). //For call in background
                observeOn(AndroidSchedulers.mainThread()) //Notify on UI thread when data is loaded
                .subscribe(new Consumer<List<BannerItem>>() {
                    @Override
                    public void accept(final List<BannerItem> result) {
                        // Passes this method's own items list, which is the same object the
                        // callable returned.
                        adapter.setItems(items);
                    }
                })
        );
    }

    public void loadWallpapers(final WallpaperAdapter adapter, final List<BannerItem> items) {
        final Observable<List<BannerItem>> observable = createObservable(items);
        final CompositeDisposable subscription = new CompositeDisposable();
        subscription.add(observable.subscribeOn(Schedulers.io()). //For call in background
                observeOn(AndroidSchedulers.mainThread()) //Notify on UI thread when data is loaded
                .subscribe(new Consumer<List<BannerItem>>() {
                    @Override
                    public void accept(final List<BannerItem> result) {
                        // Hands over this method's items list rather than the sorted
                        // wallpaperItems.
                        adapter.setWallpapers(items);
                    }
                })
        );
    }


}

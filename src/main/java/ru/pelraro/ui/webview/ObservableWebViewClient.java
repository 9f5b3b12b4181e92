/*
 * WebViewClient that passes page-finished and load-error callbacks on to registered observers, in
 * the order they were added. Observers get only the URL, not the WebView or the error details. The
 * error callback runs after the base WebViewClient handling.
 */
package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ObservableWebViewClient extends WebViewClient {
    private final List<Observer> observers = new ArrayList<>();

    public void addObserver(Observer observer) {
        // Duplicates are kept, so an observer added twice is notified twice.
        observers.add(observer);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (Observer observer : observers) {
            observer.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (Observer observer : observers) {
            observer.onReceivedError(failingUrl);
        }
    }

    public interface Observer {
        void onPageFinished(String url);

        void onReceivedError(String failingUrl);
    }

    public interface PageVisibleObserver {

    }
}

package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for RxLifecycle 2's RxAppCompatActivity. The served one is built on the old support
 * library and cannot meet this androidx code; nothing here uses its lifecycle bindings, so it is a
 * plain androidx AppCompatActivity.
 */
public class RxAppCompatActivity extends AppCompatActivity {
}

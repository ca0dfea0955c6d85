/*
 * Builds a screen entirely in code: a vertical column filling the screen, holding a text field and
 * a button labelled "test". The button's ClickHandler is given the code 9, the text field and this
 * activity, so what a tap does is decided there. STABILITY is a constant 0.
 */
package com.syledor.tapatalkpro.push.test;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.decor.ClickHandler;

import app.base.BaseActivity;

public final class PushTestActivity extends BaseActivity {
  public static final int STABILITY;

  static {
    STABILITY = 0;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    // The column fills the screen.
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The field spans the width and is as tall as its content. This same EditText instance is
    // handed to the button's handler.
    EditText messageEditTe = new EditText(this);
    messageEditTe.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    layout.addView(messageEditTe);
    Button button = new Button(this);
    button.setText("test");
    button.setOnClickListener(new ClickHandler(9, messageEditTe, this));
    layout.addView(button);
    // The column becomes the whole content view; no layout resource is inflated.
    this.setContentView(layout);
  }

}

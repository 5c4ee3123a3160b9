/*
 * Shows the first contact-permission page: an underlined privacy-policy link that opens in
 * WebViewActivity and a yes/no radio pair whose choice goes to the host activity, which must
 * implement OnPermissionAction. Selecting a button tints it in the accent colour and calls
 * onAccept or onDisagree. onResume reports page id 0.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.WebViewActivity;

public class FragmentContactPermissionStart extends Fragment
{
   private AppCompatTextView privacyPolicyView;
   private OnPermissionAction listener;

   public interface OnPermissionAction
   {
      void onPageId(int pageId);
      void onAccept();
      void onDisagree();
   }

   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // The cast throws ClassCastException if the host activity does not implement
      // OnPermissionAction.
      listener = (OnPermissionAction)context;
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      super.onCreateView(inflater, container, savedInstanceState);
      View rootView = inflater.inflate(R.layout.cux_contact_permission_gdpr1, null);

      privacyPolicyView = rootView.findViewById(R.id.privacyPolicy);

      String linkHere = getString(R.string.cux_gdpr_marketing_policy_linkplease_see_razer_s_privacy_policy_at_http_www_razer_com_privacy_policy);
      SpannableString contentUnderline = new SpannableString(linkHere);
      // The underline covers the whole string, from 0 to its length, with no span flags.
      contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), 0);

      privacyPolicyView.setText(contentUnderline);
      privacyPolicyView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            // The URL and the page title both come from string resources and open in
            // WebViewActivity.
            String privacyPolicy = getContext().getString(R.string.cux_url_privacy_policy);

            WebViewActivity.startActivity(getContext(), getContext().getString(R.string.cux_privacy_policy), privacyPolicy, true);
         }
      });

      // These casts fail if the layout's yes or no view is not an AppCompatRadioButton.
      RadioButton yesView = (AppCompatRadioButton) rootView.findViewById(R.id.yes);
      RadioButton noView = (AppCompatRadioButton) rootView.findViewById(R.id.no);

      yesView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b)
         {
            // The host is told only when a button becomes checked; becoming unchecked only resets
            // the tint.
            if (b)
            {
               if (listener!=null)
                  listener.onAccept();

               // Context.getColor(int) needs API 23, so older versions use the Resources overload.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                  compoundButton.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color.accent)));
               else
                  compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
            }
            else
            {
               // The colour int -1 is 0xFFFFFFFF, opaque white, used as the unselected tint.
               compoundButton.setButtonTintList(ColorStateList.valueOf(-1));
            }
         }
      });
      noView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b)
         {
            if (b)
            {
               if (listener!=null)
                  listener.onDisagree();

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                  compoundButton.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color.accent)));
               else
                  compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
            }
            else
            {
               compoundButton.setButtonTintList(ColorStateList.valueOf(-1));
            }
         }
      });
      return rootView;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Reports page 0 on each resume, while FragmentContactPermissionAccept reports 1.
      if (listener!=null)
         listener.onPageId(0);
   }
}

/*
 * Shows the EULA dialog from the settings screen. It reads the "EULA" asset line by line into the
 * dialog message, or shows an error string if opening or reading fails. The dialog gets a Return
 * button whose listener does nothing, so pressing it only closes the dialog.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class EulaButtonListener implements View.OnClickListener
{
        final SettingsFragment owner;

        EulaButtonListener(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(View view_)
        {   // Respond to when the user asks for eula info in the settings
            // Put up a dialog box with the EULA text in it.
            AlertDialog.Builder eulaDialog = new AlertDialog.Builder(owner.getActivity());
            eulaDialog.setTitle("EULA");
            eulaDialog.setIcon(R.drawable.eula);
            BufferedReader eulaReader = null;
            CharSequence eulaText = null;
            try{
                eulaReader = new BufferedReader(
                                new InputStreamReader(
                                 owner.getActivity().getAssets().open("EULA")
                                               )
                                               );
                StringBuilder text = new StringBuilder();
                // eulaText points at the same StringBuilder, so the lines appended below appear in
                // it. If reading fails partway, the catch replaces the partial text with the error
                // string.
                eulaText = text;
                String line = "";
                while((line = eulaReader.readLine()) != null){
                    // readLine strips line endings, so each line gets '\n' added back. An empty
                    // asset yields an empty message.
                    text.append(line).append('\n');
                }
            }catch (IOException ioe){
                eulaText = "Error - You really need help now....";
            }
            finally{
                // The close runs in finally so the asset stream is released on success and on
                // failure. eulaReader stays null when open() throws, hence the null check.
                try{
                    if (eulaReader != null) {
                        eulaReader.close();
                    }
                }catch (IOException ioe){
                    ioe.printStackTrace();
                }
            }
            eulaDialog.setMessage(eulaText);
            eulaDialog.setPositiveButton("Return", new EulaDialogDismissListener( this ) );
            eulaDialog.create().show();
        }

}

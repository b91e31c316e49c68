/*
 * Shows the settings help dialog. The "HELP_TEXT" asset becomes the message, one '\n'-terminated
 * line per line read. If the asset can't be opened or read, an error string is shown instead. The
 * Return button gets a listener that does nothing, so pressing it just closes the dialog.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class HelpButtonListener implements View.OnClickListener
{
        final SettingsFragment owner;

        HelpButtonListener(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(View view_)
        {   // Respond to when the user asks for help with the settings
            // Put up a dialog box with the HELP_TEXT text in it.
            AlertDialog.Builder helpDialog = new AlertDialog.Builder(owner.getActivity());
            helpDialog.setTitle("Help");
            helpDialog.setIcon(R.drawable.question_mark_blue_small);
            BufferedReader helpReader = null;
            CharSequence helpText = null;
            try{
                helpReader = new BufferedReader(
                        new InputStreamReader(
                            owner.getActivity().getAssets().open("HELP_TEXT")
                        )
                       );
                StringBuilder text = new StringBuilder();
                // helpText and text are the same object, so appended lines land in the message. An
                // IOException midway discards them in favour of the error string.
                helpText = text;
                String line = "";
                while((line = helpReader.readLine()) != null){
                    text.append(line).append('\n');
                }
            }catch (IOException ioe){
                helpText = "Error - You really need help now....";
            }
            finally{
                try{
                    // helpReader is still null when the asset fails to open. Closing it in finally
                    // releases the stream whether or not reading succeeded.
                    if (helpReader != null) {
                        helpReader.close();
                    }
                }catch (IOException ioe){
                    ioe.printStackTrace();
                }
            }
            helpDialog.setMessage(helpText);
            helpDialog.setPositiveButton("Return", new HelpDialogDismissListener(this) );
            helpDialog.create().show();
        }

}

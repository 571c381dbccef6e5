package unnamed;

import javax.microedition.lcdui.Form;

/**
 * The form that adds a name:value pair to the settings' data field.
 */
public class EntryForm extends Form {
    public EntryForm(SettingsScreen settings) {
        super(Strings.settingsTexts[1]);
        setCommandListener(settings);
    }
}

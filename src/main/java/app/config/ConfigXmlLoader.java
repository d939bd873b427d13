package app.config;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXmlLoader {

    private ConfigStore store = new ConfigStore();

    private void onStartTag(XmlPullParser xml) {
        if (xml.getName().equals("preference")) {
            // Names are lowercased here and again in put, so lookups are case-insensitive.
            String name = xml.getAttributeValue(null, "name").toLowerCase(Locale.ENGLISH);
            String value = xml.getAttributeValue(null, "value");

            // A later preference with the same name replaces the earlier value.
            store.put(name, value);

        }
    }

    private void onEndTag(XmlPullParser xml) {

    }

    public ConfigStore getStore() {
        return store;
    }

    public synchronized void load(Context context) {
        // Looks up app_config first under the package of the Context's class, then under the
        // application package; if neither finds it, the store stays empty.
        int id = context.getResources().getIdentifier(
                "app_config",
                "xml",
                context.getClass().getPackage().getName());

        if (id == 0) {
            id = context.getResources().getIdentifier(
                    "app_config",
                    "xml",
                    context.getPackageName()
            );
            if (id == 0) {
                return;
            }
        }
        parse(context.getResources().getXml(id));

    }

    public void parse(XmlPullParser xml) {

        // -1 matches no parser event, so the loop calls next() before it handles any tag.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                onStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                onEndTag(xml);
            }
            try {
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}

package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;

/**
 * Works on the prebuilt bhutkahaniya.sqlite shipped in assets, whose "data" table holds the stories.
 * The file is copied into the app's databases folder the first time it is needed.
 */
public class Bhut_DataBaseHelper extends DataBaseHelper
{	public Bhut_DataBaseHelper (Context context)
	{	super(context, "bhutkahaniya.sqlite");
	}
}

/*
 * Maps numeric code control actions to named constants, with unknown ids becoming UNDEFINED.
 */
package de.fensario.qcontrol.data;

public enum CodeControlActions
{
	UNDEFINED(0),
	CONFIRM(1),
	DELIVER(2),
	CANCEL(3),
	CANCEL_CONFIRM(4),
	AUTHORIZE(5),
	CLOSE(6);

	private final int id;
	CodeControlActions(int id){ this.id = id; }
	public int getId(){ return id; }
	public static CodeControlActions fromId(int id)
	{

		// Linear scan, e.g. fromId(5) returns AUTHORIZE and fromId(7) returns UNDEFINED.
		int x = 0;
		for(x=0; x<CodeControlActions.values().length;x++)
		{
			if(CodeControlActions.values()[x].getId() == id)
			{
				return CodeControlActions.values()[x];
			}
		}

		return CodeControlActions.UNDEFINED;

	}
}

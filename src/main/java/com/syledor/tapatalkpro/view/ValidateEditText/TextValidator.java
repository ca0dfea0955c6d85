package com.syledor.tapatalkpro.view.ValidateEditText;

/**
 * The check an AutoValidateEditText runs on its text, and the outcomes a check can have.
 */
public final class TextValidator
{
	/** What the field holds. */
	public enum Type
	{
		USERNAME_TID, USERNAME_FORUM, PASSWORD, EMAIL
	}

	/** Outcome of a check; NAN before any check, PROCESSING while a server check runs. */
	public enum Result
	{
		NAN, PROCESSING, SUCCESS, EMPTY,
		USERNAME_LENGTH_TOO_SHORT, USERNAME_LENGTH_TOO_LONG, USERNAME_CONTAINS_INVALIDATE_CHARACTER, USERNAME_DUPLICATED,
		PASSWORD_LENGTH_TOO_SHORT, PASSWORD_LENGTH_TOO_LONG,
		EMAIL_INVALIDATE, EMAIL_DUPLICATED;

		public boolean isSuccess()
		{
			return this == SUCCESS;
		}

		public boolean isLengthTooShort()
		{
			return this == USERNAME_LENGTH_TOO_SHORT || this == PASSWORD_LENGTH_TOO_SHORT;
		}
	}

	public final Type type;

	public TextValidator(Type type)
	{
		this.type = type;
	}
}

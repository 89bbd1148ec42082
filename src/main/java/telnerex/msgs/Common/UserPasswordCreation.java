package telnerex.msgs.Common;

import telnerex.cte.common.xml.Text;

/** Which account a response file uses. */
public enum UserPasswordCreation {
    @Text(text = "Use the default user")
    USEDEFAULT,
    @Text(text = "Create a new user")
    CREATEUSER
}

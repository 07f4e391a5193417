package com.telnoro.children.reponse;

/**
 * The signed-in user's profile: the same user record that LandEntity carries after a login.
 */
public class GetUserInfo extends LandEntity {
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A friend's page (state 111) under pageTitle: targetUser's picture, name, place, signature and
 * score. Back returns to the friend list.
 */
public final class Navigation extends BaseScreen {
	public static UserProfile targetUser;
	public static String pageTitle;

	public Navigation() {
		title = pageTitle;
		screenType = 2;
		Image image;
		try {
			image = AppState.loadImage(targetUser.avatarUrl);
		} catch (Exception e) {
			image = AppState.fallbackImage;
		}
		AvatarItem card = new AvatarItem(y, width);
		card.setImage(GameUtil.scaleImage(image, 35, 35));
		Cell cell = new Cell();
		card.attach(cell);
		cell.addLine(targetUser.name, 0);
		cell.addLine(targetUser.province + targetUser.city, 0);
		cell.addLine("签名:" + targetUser.signature, 0);
		cell.addLine("分数:" + targetUser.score, 0);
		card.attach(cell);
		addWidget(card);
	}

	public final void onBack() {
		AppState.navigator.nextState = 5;
	}
}

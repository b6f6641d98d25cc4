package com.ixsato.games.masterspades.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixsato.games.masterspades.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user does: the main menu's buttons, then the game screen, whose CardsThread
 * is hurried along by interrupting its sleeps while the main looper is idled.
 */
class Play {

	static MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks a mode in the menu's Mode dialog. */
	static MainActivity mode(MainActivity menu, int modeButton) {
		menu.findViewById(R.id.mode).performClick();
		ShadowDialog.getLatestDialog().findViewById(modeButton).performClick();
		return menu;
	}

	/** Clicks a menu button that opens the game screen: "Loading...", then the started intent. */
	static Intent start(MainActivity menu, int button) throws InterruptedException {
		menu.findViewById(button).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(menu).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(CardsActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static CardsActivity game(MainActivity menu, int button) throws InterruptedException {
		return screen(menu, button).setup().get();
	}

	static ActivityController<CardsActivity> screen(MainActivity menu, int button) throws InterruptedException {
		return Robolectric.buildActivity(CardsActivity.class, start(menu, button));
	}

	/**
	 * Opens the game screen for a new game up to onResume and waits until its thread has chosen
	 * the dealer; the thread then waits for the deal animation, which runs once the screen shows.
	 */
	static ActivityController<CardsActivity> dealing(MainActivity menu, int button) throws InterruptedException {
		ActivityController<CardsActivity> screen = screen(menu, button);
		SpadeController controller = controller(screen.create().start().postCreate(null).resume().get());
		while (controller.getCtrlState() != Global.DEALT) {
			Thread.sleep(5);
		}
		Thread.sleep(20);
		return screen;
	}

	/** Opens the game screen for a new game; beforeDeal may change the controller before the deal. */
	static CardsActivity game(MainActivity menu, int button, Consumer<SpadeController> beforeDeal)
			throws InterruptedException {
		ActivityController<CardsActivity> screen = dealing(menu, button);
		beforeDeal.accept(controller(screen.get()));
		return screen.visible().get();
	}

	/** North bids 3 NT before the player, and so asks the player to cover it. */
	static void northAsksNt(SpadeController controller) {
		dealer(controller, 1);
		controller.getPlayer(2).allowBidNT(false);
		controller.getPlayer(2).bid = 3;
		controller.getPlayer(2).callNT();
	}

	/** Makes this seat the dealer, so that the seat after it leads the bidding. */
	static void dealer(SpadeController controller, int seat) {
		controller.dealer = seat;
		controller.playerTurn = seat;
	}

	static SpadeController controller(CardsActivity game) {
		return (SpadeController) field(game, "mSpadeController");
	}

	static CardsThread thread(CardsActivity game) {
		return (CardsThread) field(game, "mCardsThread");
	}

	static Object field(Activity activity, String name) {
		try {
			Field f = activity.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Gallery hand(CardsActivity game) {
		return game.findViewById(R.id.handview);
	}

	/** One tap on the card at this place in the player's hand. */
	static void tap(CardsActivity game, int position) {
		Gallery hand = hand(game);
		hand.performItemClick(hand.getAdapter().getView(position, null, hand), position, 0);
	}

	/**
	 * Lets the game run until the condition holds, saying yes to the partner's NT requests and
	 * showing the cards when blind nil is offered.
	 */
	static void untilAnswering(CardsActivity game, BooleanSupplier condition) throws InterruptedException {
		BooleanSupplier asked = () -> shown(game, R.id.bidnt_yes) || (ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.show_card) != null);
		until(game, () -> condition.getAsBoolean() || asked.getAsBoolean());
		while (!condition.getAsBoolean()) {
			if (shown(game, R.id.bidnt_yes)) {
				game.findViewById(R.id.bidnt_yes).performClick();
			} else if (asked.getAsBoolean()) {
				ShadowDialog.getLatestDialog().findViewById(R.id.show_card).performClick();
			}
			until(game, () -> condition.getAsBoolean() || asked.getAsBoolean());
		}
	}

	/** At the player's bid prompt: + until the bid shows, then Call. */
	static void bid(CardsActivity game, int tricks) throws InterruptedException {
		untilAnswering(game, () -> shown(game, R.id.increment));
		for (int i = 0; i <= tricks; i++) {
			game.findViewById(R.id.increment).performClick();
		}
		game.findViewById(R.id.call).performClick();
	}

	/** Waits until the game thread waits for the player to play a card. */
	static void southsTurn(CardsActivity game) throws InterruptedException {
		SpadeController controller = controller(game);
		untilAnswering(game, () -> controller.getCtrlState() == Global.INGAME && controller.playerTurn == 0
				&& controller.getPlayer(0).mPlayed == null && thread(game).getGameState() == Global.STATE_PAUSE);
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** At the player's turn, plays the first card that is allowed: tap another card, then tap, tap. */
	static card playSouth(CardsActivity game) throws InterruptedException {
		southsTurn(game);
		SpadePlayer south = controller(game).getPlayer(0);
		int position = 0;
		while (!south.allowedPlay(south.getCard(position))) {
			position++;
		}
		card played = south.getCard(position);
		if (south.getHandSize() > 1) {
			tap(game, (position + 1) % south.getHandSize()); // another card first: the selection moves
		}
		tap(game, position);
		tap(game, position);
		assertEquals(played, south.mPlayed);
		return played;
	}

	/** Bids 3, then plays the first allowed card at each turn until the round is over. */
	static void playRound(CardsActivity game) throws InterruptedException {
		SpadeController controller = controller(game);
		bid(game, 3);
		while (true) {
			untilAnswering(game, () -> controller.getCtrlState() >= Global.GAME_FINISHED
					|| (controller.getCtrlState() == Global.INGAME && controller.playerTurn == 0
							&& controller.getPlayer(0).mPlayed == null));
			if (controller.getCtrlState() >= Global.GAME_FINISHED) {
				return;
			}
			playSouth(game);
		}
	}

	/** Lets the game run until a dialog holding this view shows, and gives that dialog. */
	static Dialog dialog(CardsActivity game, int view) throws InterruptedException {
		until(game, () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(view) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Lets the game run until the condition holds; fails after 30 seconds. */
	static void until(CardsActivity game, BooleanSupplier condition) throws InterruptedException {
		CardsThread thread = thread(game);
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("game stalled in state " + controller(game).getCtrlState(),
					System.currentTimeMillis() < end && thread.isAlive());
			thread.interrupt();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(1);
		}
	}

	/** The texts of a view and of all the views inside it, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

/*
 * Uploads a score on a worker: with no session it only reconnects; otherwise it uploads, storing
 * in GameCanvas2.scoreUploaded whether the first result field is "0", then shows a message chosen
 * by score band.
 */
package unnamed;

// 提交当前分数，并结束线程
final class PointsUploadTask  implements Runnable  {
	private final int score;
	PointsUploadTask(GameCanvas2 canvas, int score, String openId) {
		this.score=score;
	}

	public final void run() {
		if(!SessionCheck.isConnected()){
			AppState.connect();
			return;
		}
		String code;
		if(AppState.isScoreReady()){
			code =AppState.uploadScore(score)[0];
			GameCanvas2.scoreUploaded = code.equals("0");
			AppState.onScoreUploaded();
			System.out.println(" 积分上传完毕~~");
		}
		else {
			code =AppState.uploadScore(score, "0")[0];
			GameCanvas2.scoreUploaded = code.equals("0");
		}
		String id;
		// Bands are half-open, so 600 shows the second message, and a score below 300 shows none.
		if (score >= 300 && score < 600){
			id = "2537";
			AppState.showMessage("2537");
		}else if(score>=600 && score<900){
			id = "2538";
			AppState.showMessage("2538");
		}else if (score>=900 && score<1100){
			id = "2539";
			AppState.showMessage("2539");
		}else if (score>=1100){
			id = "2540";
			AppState.showMessage("2540");
		}
	}

}

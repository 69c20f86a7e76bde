package unnamed;

// 提交当前分数，并结束线程
final class PointsUploadTask  implements Runnable  {
	private final int score;
	PointsUploadTask(GameCanvas2 canvas, int score, String openId) {
		this.score=score;
	}

	/**
	 * Without network this only triggers a recheck and uploads nothing. Upload code "0" counts as
	 * success. Scores of 300–599, 600–899, 900–1099 and 1100 or more each show their own code;
	 * below 300 shows none.
	 */
	public final void run() {
		if(!GameCanvas2.isNetworkAvailable()){
			GameCanvas2.recheckNetwork();
			return;
		}
		String code;
		if(NetworkApi.isScoreReady()){
			code =NetworkApi.uploadScore(score)[0];
			GameCanvas2.scoreUploaded = code.equals("0");
			NetworkApi.onScoreUploaded();
			System.out.println(" 积分上传完毕~~");
		}
		else {
			code =NetworkApi.uploadScore(score, "0")[0];
			GameCanvas2.scoreUploaded = code.equals("0");
		}
		String id;
		if (score >= 300 && score < 600){
			id = "2537";
			NetworkApi.showError("2537");
		}else if(score>=600 && score<900){
			id = "2538";
			NetworkApi.showError("2538");
		}else if (score>=900 && score<1100){
			id = "2539";
			NetworkApi.showError("2539");
		}else if (score>=1100){
			id = "2540";
			NetworkApi.showError("2540");
		}
	}

}

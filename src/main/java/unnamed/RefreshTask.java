package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	private AppScreen owner;
	
    public RefreshTask(AppScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
    	
		try {
			// Set before refresh, so the flag stays set even if refresh throws.
			AppScreen.refreshDue = true;
			owner.refresh();
		} catch (Exception e) {
			// a failed refresh is ignored; the next run tries again
		}


    }
}

/*
 * Gives TryTwiceCallBackInterface implementations no-op hooks and a stored try-twice flag, leaving
 * the other interface methods to subclasses.
 */
package com.melvodex.base.network.engine;

public abstract class SimpleTryTwiceCallBack<T> implements TryTwiceCallBackInterface<T>{

   /**
    * This is the only state; it starts false.
    */
   private boolean tryTwice;

   public void updateSubclassDialog(int progress){};

   public void setOpCancel(boolean opCancel){};

   public boolean isOpCancel(){
      return false;
   };

   public void tryFailed(String message){};

    /**
     * The argument is ignored and getSaxCall always returns false, so a subclass must override
     * both methods to track SAX mode.
     */
    @Override
    public void setSaxCall(boolean saxCall){

    }


    @Override
   public boolean getSaxCall(){
      return false;
   }

   @Override
   public boolean getTryTwice() {
      return tryTwice;
   }

   @Override
   public void setTryTwice(boolean tryTwice) {
      this.tryTwice = tryTwice;
   }
}
